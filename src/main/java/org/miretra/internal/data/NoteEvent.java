/*
 * Describes a single repository change as a type plus the id of the note involved. Instances come
 * only from the static factories.
 */
package org.miretra.internal.data;

/** What changed in the repository: one note inserted, updated or deleted, or all cleared. */
public final class NoteEvent {

    public enum Type { INSERTED, UPDATED, DELETED, CLEARED }

    private final Type type;
    private final long noteId;

    private NoteEvent(Type type, long noteId) {
        this.type = type;
        this.noteId = noteId;
    }

    public static NoteEvent inserted(long noteId) {
        return new NoteEvent(Type.INSERTED, noteId);
    }

    public static NoteEvent updated(long noteId) {
        return new NoteEvent(Type.UPDATED, noteId);
    }

    public static NoteEvent deleted(long noteId) {
        return new NoteEvent(Type.DELETED, noteId);
    }

    public static NoteEvent cleared() {
        // A clear concerns no single note, so it carries -1; check the type before reading
        // getNoteId.
        return new NoteEvent(Type.CLEARED, -1L);
    }

    public Type getType() {
        return type;
    }

    public long getNoteId() {
        return noteId;
    }
}
