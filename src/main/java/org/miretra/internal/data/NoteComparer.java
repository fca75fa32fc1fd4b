/*
 * Builds note comparators that wrap another comparator.
 */
package org.miretra.internal.data;

import java.util.Comparator;

/** Comparators over notes. */
public final class NoteComparer {

    private NoteComparer() {
    }

    /** Pinned notes first, then the given order. */
    public static Comparator<Note> pinnedFirst(final Comparator<Note> then) {
        return new Comparator<Note>() {
            @Override
            public int compare(Note left, Note right) {
                // A pinned note always sorts first, returning -1 or 1 at once; only notes with
                // equal pin state reach the given comparator.
                if (left.isPinned() != right.isPinned()) {
                    return left.isPinned() ? -1 : 1;
                }
                return then.compare(left, right);
            }
        };
    }
}
