package org.miretra.internal;

/**
 * Stand-in for the app's hidden-string decoder, which is not part of these sources.
 * It decodes nothing: every call returns a placeholder naming its call site (file and
 * line), so that each constant stays a value of its own.
 */
public final class b {

    private b() {
    }

    /**
     * Returns the direct caller's file name and line, such as "Note.java:42", and ignores both
     * arguments.
     */
    public static String a(byte[] data, byte[] key) {
        // Frame 0 is this method, so frame 1 is its caller; a helper in between would change the
        // result.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return caller.getFileName() + ":" + caller.getLineNumber();
    }
}
