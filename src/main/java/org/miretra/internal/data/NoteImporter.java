package org.miretra.internal.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decodes notes from the JSON documents emitted by {@link NoteExporter}.
 * Plain arrays of notes are accepted in addition to the envelope.
 */
public final class NoteImporter {

    private NoteImporter() {
        // utility class
    }

    /** Parse a JSON document. Returns an empty list instead of throwing on bad input. */
    public static List<Note> fromJsonDocument(String json) {
        if (json == null || json.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            JSONObject root = json.trim().startsWith("[") ? new JSONObject() : new JSONObject(json);
            JSONArray entries = root.optJSONArray(NoteExporter.KEY_NOTES);
            if (entries == null) {
                // Fall back to a plain array of notes.
                entries = new JSONArray(json);
            }
            List<Note> result = new ArrayList<Note>(entries.length());
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                if (entry != null) {
                    result.add(Note.fromJson(entry));
                }
            }
            return result;
        } catch (JSONException error) {
            return Collections.emptyList();
        }
    }

    /**
     * Insert/update every imported note in the supplied repository and report
     * the counts.
     */
    public static ImportResult importInto(NoteRepository repository, String json) {
        List<Note> imported = fromJsonDocument(json);
        int inserted = 0;
        int updated = 0;
        for (Note note : imported) {
            Note existing = repository.findById(note.getId());
            repository.upsert(note);
            if (existing == null) {
                inserted++;
            } else {
                updated++;
            }
        }
        return new ImportResult(imported.size(), inserted, updated);
    }

    /** Result of an import operation. */
    public static final class ImportResult {

        private final int total;
        private final int inserted;
        private final int updated;

        public ImportResult(int total, int inserted, int updated) {
            this.total = total;
            this.inserted = inserted;
            this.updated = updated;
        }

        public int getInserted() {
            return inserted;
        }

        public int getTotal() {
            return total;
        }

        public int getUpdated() {
            return updated;
        }

        public boolean isEmpty() {
            return total == 0;
        }
    }
}
