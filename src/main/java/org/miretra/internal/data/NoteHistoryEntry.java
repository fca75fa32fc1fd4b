/*
 * Holds one captured copy of a note's id, title and body, plus a reason and a capture time. Null
 * strings become empty, so the getters and contentLength never see null.
 */
package org.miretra.internal.data;

/** Immutable snapshot of a note prior to overwrite. */
public final class NoteHistoryEntry {

    private final long noteId;
    private final String title;
    private final String body;
    private final long capturedAt;
    private final String reason;

    public NoteHistoryEntry(long noteId, String title, String body, long capturedAt, String reason) {
        this.noteId = noteId;
        this.title = title == null ? "" : title;
        this.body = body == null ? "" : body;
        this.capturedAt = capturedAt;
        this.reason = reason == null ? "" : reason;
    }

    /**
     * The timestamp is the moment of capture, not the note's own update time.
     */
    public static NoteHistoryEntry from(Note note, String reason) {
        return new NoteHistoryEntry(
                note.getId(),
                note.getTitle(),
                note.getBody(),
                System.currentTimeMillis(),
                reason
        );
    }

    public long getNoteId() {
        return noteId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getCapturedAt() {
        return capturedAt;
    }

    public String getReason() {
        return reason;
    }

    public int contentLength() {
        // Adds the character counts of the title and body. The reason is not counted.
        return title.length() + body.length();
    }
}
