/*
 * Keeps a mutable set of pinned note ids and uses it to filter note lists. The set is filled from
 * each note's pinned flag only in rebuild. Later pin and unpin calls change the set alone, not the
 * notes.
 */
package org.miretra.internal.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PinnedNoteIndex {
    /**
     * LinkedHashSet keeps insertion order for ids() and ignores duplicate pins.
     */
    private final Set<Long> pinnedIds = new LinkedHashSet<>();

    public List<Note> filterPinned(List<Note> notes) {
        List<Note> result = new ArrayList<>();
        if (notes == null) {
            return result;
        }
        for (Note note : notes) {
            // The result keeps the order of the input list, not the order in which notes were
            // pinned.
            if (pinnedIds.contains(note.getId())) {
                result.add(note);
            }
        }
        return result;
    }

    public List<Long> ids() {
        return new ArrayList<>(pinnedIds);
    }

    public boolean isPinned(long noteId) {
        return pinnedIds.contains(noteId);
    }

    public void pin(long noteId) {
        pinnedIds.add(noteId);
    }

    public void rebuild(List<Note> notes) {
        pinnedIds.clear();
        if (notes == null) {
            return;
        }
        for (Note note : notes) {
            if (note.isPinned()) {
                pinnedIds.add(note.getId());
            }
        }
    }

    public int size() {
        return pinnedIds.size();
    }

    public void unpin(long noteId) {
        pinnedIds.remove(noteId);
    }
}
