/*
 * Keeps, in memory, a bounded list of snapshots for each note id, oldest first. NoteRepository
 * records one before it overwrites or deletes a note. Each list is trimmed from the front so it
 * never exceeds the per-note limit. Reads hand out copies or single entries, never the stored
 * lists.
 */
package org.miretra.internal.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps the most recent modification snapshots of each note. */
public final class NoteHistory {

    private static final int DEFAULT_LIMIT_PER_NOTE = 20;

    private final int limitPerNote;
    private final Map<Long, List<NoteHistoryEntry>> entries =
            new LinkedHashMap<Long, List<NoteHistoryEntry>>();

    public NoteHistory() {
        this(DEFAULT_LIMIT_PER_NOTE);
    }

    public NoteHistory(int limitPerNote) {
        // Limits below 1 become 1, so record always keeps at least the newest snapshot.
        this.limitPerNote = Math.max(1, limitPerNote);
    }

    public void clear(long noteId) {
        entries.remove(noteId);
    }

    public void clearAll() {
        entries.clear();
    }

    public List<NoteHistoryEntry> forNote(long noteId) {
        List<NoteHistoryEntry> stored = entries.get(noteId);
        if (stored == null) {
            return Collections.emptyList();
        }
        // Returning a copy keeps callers from editing the stored list.
        return new ArrayList<NoteHistoryEntry>(stored);
    }

    public boolean hasHistory(long noteId) {
        List<NoteHistoryEntry> stored = entries.get(noteId);
        return stored != null && !stored.isEmpty();
    }

    public NoteHistoryEntry latest(long noteId) {
        List<NoteHistoryEntry> stored = entries.get(noteId);
        if (stored == null || stored.isEmpty()) {
            return null;
        }
        // Entries are appended, so the last one is the newest.
        return stored.get(stored.size() - 1);
    }

    public void record(Note note, String reason) {
        if (note == null) {
            return;
        }
        List<NoteHistoryEntry> stored = entries.get(note.getId());
        if (stored == null) {
            stored = new ArrayList<NoteHistoryEntry>();
            // Note ids are kept in the order their first snapshot was recorded.
            entries.put(note.getId(), stored);
        }
        stored.add(NoteHistoryEntry.from(note, reason));
        // Removing index 0 drops the oldest entry: with a limit of 20, the 21st record evicts the
        // first.
        while (stored.size() > limitPerNote) {
            stored.remove(0);
        }
    }

    public int size() {
        // Returns the number of snapshots across all notes, not the number of notes.
        int total = 0;
        for (List<NoteHistoryEntry> stored : entries.values()) {
            total += stored.size();
        }
        return total;
    }
}
