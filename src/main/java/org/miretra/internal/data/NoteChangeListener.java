package org.miretra.internal.data;

/** Told on the main thread when the repository's notes change. */
public interface NoteChangeListener {
    /**
     * For a CLEARED event the note id is -1.
     */
    void onNotesChanged(NoteEvent event);
}
