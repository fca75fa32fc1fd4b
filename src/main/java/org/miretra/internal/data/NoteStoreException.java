/*
 * Checked exception for note storage failures that also records which operation failed. The
 * factories cover each case: corrupt for bad stored data, and loadFailed and saveFailed to wrap an
 * underlying cause.
 */
package org.miretra.internal.data;

import org.miretra.internal.b;

public final class NoteStoreException extends Exception {
    private final String operation;

    public NoteStoreException(String operation, String message) {
        super(message);
        // A null operation is replaced with the value from b.a instead of being stored.
        this.operation = operation == null ? b.a(new byte[]{}, new byte[]{}) : operation;
    }

    public NoteStoreException(String operation, String message, Throwable cause) {
        super(message, cause);
        this.operation = operation == null ? b.a(new byte[]{}, new byte[]{}) : operation;
    }

    public static NoteStoreException corrupt(String message) {
        // A null message is likewise replaced before it reaches the constructor.
        return new NoteStoreException(b.a(new byte[]{}, new byte[]{}), message == null ? b.a(new byte[]{}, new byte[]{}) : message);
    }

    public static NoteStoreException loadFailed(Throwable cause) {
        return new NoteStoreException(b.a(new byte[]{}, new byte[]{}), b.a(new byte[]{}, new byte[]{}), cause);
    }

    public static NoteStoreException saveFailed(Throwable cause) {
        return new NoteStoreException(b.a(new byte[]{}, new byte[]{}), b.a(new byte[]{}, new byte[]{}), cause);
    }

    public String getOperation() {
        return operation;
    }
}
