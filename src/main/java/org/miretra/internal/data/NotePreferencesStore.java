/*
 * Implements NoteStore by keeping all notes as a single JSON array string in a private
 * SharedPreferences file, next to an integer schema version. load and save convert between that
 * array and Note objects through decode and encode. Both swallow JSONException, so callers never
 * see parse or encode errors. Writes use apply, which updates the in-memory preferences at once
 * and writes them to disk in the background.
 */
package org.miretra.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.miretra.internal.b;
import org.miretra.internal.util.JsonIO;
import org.miretra.internal.util.Preconditions;
import org.miretra.internal.util.StringUtils;

final class NotePreferencesStore implements NoteStore {

    private static final String PREFS_NAME = b.a(new byte[]{}, new byte[]{});

    private static final String KEY_NOTES = b.a(new byte[]{}, new byte[]{});

    private static final String KEY_SCHEMA_VERSION = b.a(new byte[]{}, new byte[]{});

    /**
     * The version is written on first construction, by every clear and by every save.
     */
    private static final int SCHEMA_VERSION = 2;

    private final SharedPreferences preferences;

    public NotePreferencesStore(Context context) {
        Preconditions.checkNotNull(context, b.a(new byte[]{}, new byte[]{}));
        // The application context is used so the store does not hold on to a shorter-lived
        // context. MODE_PRIVATE limits the file to this app.
        this.preferences = context
                .getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ensureSchema();
    }

    private static List<Note> decode(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Note> notes = new ArrayList<Note>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Array elements that are not JSON objects are skipped instead of failing the whole
            // decode.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                notes.add(Note.fromJson(item));
            }
        }
        return notes;
    }

    private static String encode(List<Note> notes) throws JSONException {
        JSONArray array = new JSONArray();
        for (Note note : notes) {
            // Null notes are left out of the stored array.
            if (note != null) {
                array.put(note.toJson());
            }
        }
        return array.toString();
    }

    private void ensureSchema() {
        // Writes the version only when none is present, so an existing value is kept.
        if (!preferences.contains(KEY_SCHEMA_VERSION)) {
            preferences.edit().putInt(KEY_SCHEMA_VERSION, SCHEMA_VERSION).apply();
        }
    }

    public void clear() {
        preferences
                .edit()
                .remove(KEY_NOTES)
                .putInt(KEY_SCHEMA_VERSION, SCHEMA_VERSION)
                .apply();
    }

    public int count() {
        String payload = preferences.getString(KEY_NOTES, null);
        // Counts the stored array's elements without building Note objects.
        return JsonIO.arrayOrEmpty(payload).length();
    }

    @Override
    public List<Note> load() {
        String payload = preferences.getString(KEY_NOTES, null);
        // getString returns null when nothing has been saved yet.
        if (StringUtils.isBlank(payload)) {
            return new ArrayList<Note>();
        }
        try {
            return decode(payload);
        } catch (JSONException problem) {
            // Corrupt storage yields an empty list.
            return new ArrayList<Note>();
        }
    }

    public String rawPayload() {
        // Returns the stored JSON text unparsed, or a fallback value when nothing is stored.
        return preferences.getString(KEY_NOTES, b.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public void save(List<Note> notes) {
        // A null list saves an empty array, which replaces any stored notes.
        List<Note> safeNotes = notes == null ? Collections.<Note>emptyList() : notes;
        try {
            // Encoding finishes before the editor opens, so if it fails the previous payload stays
            // in place.
            String encoded = encode(safeNotes);
            preferences
                    .edit()
                    .putString(KEY_NOTES, encoded)
                    .putInt(KEY_SCHEMA_VERSION, SCHEMA_VERSION)
                    .apply();
        } catch (JSONException problem) {
            // Encoding failures are ignored; nothing is written.
        }
    }
}
