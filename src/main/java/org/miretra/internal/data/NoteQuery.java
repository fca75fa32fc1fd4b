/*
 * Immutable filter that combines several tests: archived visibility, pinned-only, case-insensitive
 * tag equality, an inclusive update-time window and a case-insensitive text search. Queries start
 * from empty(), and each with* method returns a new instance with one setting changed, so queries
 * can be chained and shared. matches checks the constraints in order and rejects at the first one
 * that fails. isUnconstrained lets callers skip matching when every note would pass.
 */
package org.miretra.internal.data;

import java.util.Locale;

/** Matcher describing which notes should appear in a given view. */
public final class NoteQuery {

    private final String freeText;
    private final boolean includeArchived;
    private final boolean pinnedOnly;
    private final String tagId;
    private final long updatedAfter;
    private final long updatedBefore;

    private NoteQuery(String freeText,
                      boolean includeArchived,
                      boolean pinnedOnly,
                      String tagId,
                      long updatedAfter,
                      long updatedBefore) {
        // The text is trimmed but keeps its case. Lowercasing happens on each match.
        this.freeText = freeText == null ? "" : freeText.trim();
        this.includeArchived = includeArchived;
        this.pinnedOnly = pinnedOnly;
        // The tag is stored lowercased in the default locale, the same way matches lowercases each
        // note's tag.
        this.tagId = tagId == null ? "" : tagId.trim().toLowerCase(Locale.getDefault());
        this.updatedAfter = updatedAfter;
        this.updatedBefore = updatedBefore;
    }

    public static NoteQuery empty() {
        // Defaults are no text, archived excluded, no pinned filter, no tag and a window from 0 to
        // Long.MAX_VALUE. Because archived notes are excluded, empty() is not itself
        // unconstrained.
        return new NoteQuery("", false, false, "", 0L, Long.MAX_VALUE);
    }

    public static NoteQuery ofText(String freeText) {
        return empty().withFreeText(freeText);
    }

    public String getFreeText() {
        return freeText;
    }

    public String getTagId() {
        return tagId;
    }

    public long getUpdatedAfter() {
        return updatedAfter;
    }

    public long getUpdatedBefore() {
        return updatedBefore;
    }

    public boolean hasFreeText() {
        return !freeText.isEmpty();
    }

    public boolean hasTagConstraint() {
        return !tagId.isEmpty();
    }

    public boolean isIncludeArchived() {
        return includeArchived;
    }

    public boolean isPinnedOnly() {
        return pinnedOnly;
    }

    /**
     * True only when no setting could reject a note, for example
     * empty().withIncludeArchived(true). A lower bound at or below 0 counts as no bound.
     */
    public boolean isUnconstrained() {
        return !hasFreeText()
                && includeArchived
                && !pinnedOnly
                && !hasTagConstraint()
                && updatedAfter <= 0L
                && updatedBefore == Long.MAX_VALUE;
    }

    public boolean matches(Note note) {
        if (note == null) {
            return false;
        }
        if (!includeArchived && note.isArchived()) {
            return false;
        }
        if (pinnedOnly && !note.isPinned()) {
            return false;
        }
        if (hasTagConstraint()) {
            // The query's tag is already lowercased, so only the note's side needs lowercasing.
            String noteTag = note.getPrimaryTag().toLowerCase(Locale.getDefault());
            if (!noteTag.equals(tagId)) {
                return false;
            }
        }
        // Both bounds are inclusive: a window of 100..200 keeps notes updated at 100 and at 200
        // and rejects one at 99.
        if (note.getUpdatedAt() < updatedAfter || note.getUpdatedAt() > updatedBefore) {
            return false;
        }
        if (hasFreeText()) {
            // The text may appear anywhere in the title, body or primary tag: "meet" matches the
            // title "Team Meeting".
            String needle = freeText.toLowerCase(Locale.getDefault());
            boolean inTitle = note.getTitle().toLowerCase(Locale.getDefault()).contains(needle);
            boolean inBody = note.getBody().toLowerCase(Locale.getDefault()).contains(needle);
            boolean inTags = note.getPrimaryTag().toLowerCase(Locale.getDefault()).contains(needle);
            return inTitle || inBody || inTags;
        }
        return true;
    }

    public NoteQuery withFreeText(String value) {
        return new NoteQuery(value, includeArchived, pinnedOnly, tagId, updatedAfter, updatedBefore);
    }

    public NoteQuery withIncludeArchived(boolean value) {
        return new NoteQuery(freeText, value, pinnedOnly, tagId, updatedAfter, updatedBefore);
    }

    public NoteQuery withPinnedOnly(boolean value) {
        return new NoteQuery(freeText, includeArchived, value, tagId, updatedAfter, updatedBefore);
    }

    public NoteQuery withTagId(String value) {
        return new NoteQuery(freeText, includeArchived, pinnedOnly, value, updatedAfter, updatedBefore);
    }

    public NoteQuery withUpdatedBetween(long after, long before) {
        // Sets both bounds at once. matches treats them as inclusive.
        return new NoteQuery(freeText, includeArchived, pinnedOnly, tagId, after, before);
    }
}
