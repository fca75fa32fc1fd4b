/*
 * Mutable working copy of a note for the editor. blank() or from(note) creates it, the setters
 * change title, body, tag and pin state, and toNote turns it into an immutable Note stamped with
 * the current time. The id and the archived flag are fixed at creation and carried through
 * unchanged.
 */
package org.miretra.internal.data;

import org.miretra.internal.util.IdGenerator;

/** The editor's mutable copy of a note. */
public final class NoteDraft {

    /**
     * -1 marks a draft that has no stored note yet; isNew treats any negative value that way.
     */
    private final long existingId;
    private final boolean archived;
    private String title;
    private String body;
    private String tagLabel;
    private boolean pinned;

    private NoteDraft(long existingId, String title, String body, String tagLabel,
                      boolean pinned, boolean archived) {
        this.existingId = existingId;
        this.title = title;
        this.body = body;
        this.tagLabel = tagLabel;
        this.pinned = pinned;
        this.archived = archived;
    }

    public static NoteDraft blank() {
        return new NoteDraft(-1L, "", "", "", false, false);
    }

    public static NoteDraft from(Note note) {
        return new NoteDraft(note.getId(), note.getTitle(), note.getBody(), note.getPrimaryTag(),
                note.isPinned(), note.isArchived());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isNew() {
        return existingId < 0;
    }

    public long getExistingId() {
        return existingId;
    }

    /** The note this draft describes, updated now; a new note takes the next id. */
    public Note toNote() {
        // On a new draft each call draws a fresh id, so calling toNote twice gives two different
        // ids. The Note constructor turns null setter values into empty strings and trims the tag.
        long id = isNew() ? IdGenerator.next() : existingId;
        return new Note(id, title, body, tagLabel, pinned, archived, System.currentTimeMillis());
    }
}
