/*
 * Holds one note as an immutable value. The constructor turns null strings into empty ones and
 * trims the tag. fromJson and toJson map the fields to JSON keys, with the tag under "tag".
 * withPinned, withArchived and touched return new copies and leave this one unchanged. Counts, the
 * display title and the preview are worked out from title and body on each call, through
 * TextSummarizer and StringUtils.
 */
package org.miretra.internal.data;

import org.json.JSONException;
import org.json.JSONObject;
import org.miretra.internal.util.StringUtils;
import org.miretra.internal.util.TextSummarizer;

/** Immutable note; its strings are never null. */
public final class Note {

    private final long id;
    private final String title;
    private final String body;
    private final String primaryTag;
    private final boolean pinned;
    private final boolean archived;
    private final long updatedAt;

    public Note(long id, String title, String body, String primaryTag,
                boolean pinned, boolean archived, long updatedAt) {
        this.id = id;
        this.title = StringUtils.nullToEmpty(title);
        this.body = StringUtils.nullToEmpty(body);
        // Trimmed so that hasTag treats a whitespace-only tag as no tag; " work " is stored as
        // "work".
        this.primaryTag = StringUtils.nullToEmpty(primaryTag).trim();
        this.pinned = pinned;
        this.archived = archived;
        this.updatedAt = updatedAt;
    }

    /**
     * The opt getters fall back to 0, "" or false for absent keys, so a partial object still
     * builds a note; a missing id becomes 0.
     */
    public static Note fromJson(JSONObject json) {
        return new Note(
                json.optLong("id"),
                json.optString("title"),
                json.optString("body"),
                json.optString("tag"),
                json.optBoolean("pinned"),
                json.optBoolean("archived"),
                json.optLong("updatedAt"));
    }

    /**
     * The keys must match those read in fromJson, or a round trip drops fields.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("id", id)
                .put("title", title)
                .put("body", body)
                .put("tag", primaryTag)
                .put("pinned", pinned)
                .put("archived", archived)
                .put("updatedAt", updatedAt);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPrimaryTag() {
        return primaryTag;
    }

    public boolean hasTag() {
        return !primaryTag.isEmpty();
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isArchived() {
        return archived;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Note withPinned(boolean value) {
        return new Note(id, title, body, primaryTag, value, archived, updatedAt);
    }

    public Note withArchived(boolean value) {
        return new Note(id, title, body, primaryTag, pinned, value, updatedAt);
    }

    /** A copy updated now. */
    public Note touched() {
        // Only updatedAt changes; the id, text and flags are kept.
        return new Note(id, title, body, primaryTag, pinned, archived, System.currentTimeMillis());
    }

    public int characterCount() {
        // Counts UTF-16 chars of title and body, with nothing added for a separator between them.
        return title.length() + body.length();
    }

    public int wordCount() {
        // Counted apart so that the last title word and the first body word are never joined into
        // one.
        return TextSummarizer.wordCount(title) + TextSummarizer.wordCount(body);
    }

    /** The title, else the body's first line. */
    public String displayTitle() {
        // A blank title falls back to the body's first non-blank line; title "  " with body "\n
        // Buy milk\nx" gives "Buy milk".
        return StringUtils.isBlank(title) ? TextSummarizer.firstLine(body) : title.trim();
    }

    /** The body on one line, cut to at most {@code maxChars} characters. */
    public String preview(int maxChars) {
        // Whitespace runs collapse to single spaces before the cut, so the limit counts visible
        // text: " a\n\n b " becomes "a b", and preview(2) cuts it to "a " and trims that to "a". A
        // negative maxChars gives "".
        String flat = body.trim().replaceAll("\\s+", " ");
        return flat.length() <= maxChars ? flat : flat.substring(0, Math.max(0, maxChars)).trim();
    }
}
