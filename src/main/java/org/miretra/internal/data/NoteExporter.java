/*
 * Turns a list of notes into three export forms, and also builds a one-line count summary. The
 * JSON form is an envelope whose notes array holds each note's own toJson output. The Markdown and
 * plain-text forms are built from Note getters, with a fixed string standing in for an empty
 * title. Every method is static and keeps no state, and each treats a null list like an empty one.
 */
package org.miretra.internal.data;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.miretra.internal.b;

/** Serializes notes into human/machine friendly export formats. */
public final class NoteExporter {

    /** Key of the notes array in an exported document. */
    static final String KEY_NOTES = b.a(new byte[]{}, new byte[]{});

    private NoteExporter() {
        // utility class
    }

    public static String summaryLine(List<Note> notes) {
        // A null list counts as zero, so a summary is still produced. The last format argument is
        // empty only when the count is exactly 1.
        int count = notes == null ? 0 : notes.size();
        return String.format(
                Locale.getDefault(),
                b.a(new byte[]{}, new byte[]{}),
                count,
                count == 1 ? "" : b.a(new byte[]{}, new byte[]{})
        );
    }

    public static String toJsonDocument(List<Note> notes) throws JSONException {
        // The envelope holds a constant 1, the export time in milliseconds, the note count and
        // then the notes array.
        JSONObject root = new JSONObject();
        root.put(
                b.a(new byte[]{}, new byte[]{}),
                1
        );
        root.put(
                b.a(new byte[]{}, new byte[]{}),
                System.currentTimeMillis()
        );
        // The count is taken from the list size before the array is built. It is not counted from
        // the array afterwards.
        root.put(
                b.a(new byte[]{}, new byte[]{}),
                notes == null ? 0 : notes.size()
        );
        JSONArray items = new JSONArray();
        if (notes != null) {
            for (Note note : notes) {
                items.put(note.toJson());
            }
        }
        // NoteImporter.fromJsonDocument looks up the array under this same key. If the key is
        // renamed, an exported envelope is no longer found and parsing falls through to the
        // plain-array path, which fails on an object.
        root.put(KEY_NOTES, items);
        // Indents two spaces per nesting level.
        return root.toString(2);
    }

    public static String toMarkdown(List<Note> notes) {
        if (notes == null || notes.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Note note : notes) {
            // Each note adds a prefixed title line, an optional pinned line, an optional tag line
            // and then its body, all separated by blank lines.
            String title = note.getTitle().isEmpty()
                    ? b.a(new byte[]{}, new byte[]{})
                    : note.getTitle();
            sb.append(b.a(new byte[]{}, new byte[]{}))
                    .append(title)
                    .append("\n\n");
            if (note.isPinned()) {
                sb.append(b.a(new byte[]{}, new byte[]{}));
            }
            if (!note.getPrimaryTag().isEmpty()) {
                sb.append(b.a(new byte[]{}, new byte[]{}))
                        .append(note.getPrimaryTag())
                        .append(b.a(new byte[]{}, new byte[]{}));
            }
            sb.append(note.getBody()).append("\n\n");
        }
        // Trimming drops the "\n\n" left after the last body.
        return sb.toString().trim();
    }

    public static String toPlainText(List<Note> notes) {
        if (notes == null || notes.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < notes.size(); i++) {
            Note note = notes.get(i);
            // The separator goes only between notes, so unlike toMarkdown no trimming is needed.
            if (i > 0) {
                out.append(b.a(new byte[]{}, new byte[]{}));
            }
            out.append(note.getTitle().isEmpty()
                            ? b.a(new byte[]{}, new byte[]{})
                            : note.getTitle())
                    .append('\n');
            if (!note.getPrimaryTag().isEmpty()) {
                out.append('[').append(note.getPrimaryTag()).append(b.a(new byte[]{}, new byte[]{}));
            }
            out.append(note.getBody());
        }
        return out.toString();
    }
}
