package org.miretra.internal.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A copy of the notes it is given, unaffected by later changes. */
public final class NoteCollectionSnapshot {

    private final List<Note> notes;

    public NoteCollectionSnapshot(List<Note> notes) {
        // The copy keeps out later changes to the given list; the wrapper refuses writes.
        this.notes = Collections.unmodifiableList(new ArrayList<Note>(notes));
    }

    public List<Note> getNotes() {
        return notes;
    }
}
