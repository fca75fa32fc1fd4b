/*
 * Builds an immutable, display-ready snapshot of a note: from() gathers the id, display title, a
 * preview capped at UiConstants.PREVIEW_MAX_CHARS, a relative update time, the pinned and archived
 * flags, the primary tag, the word count and the reading time, and subtitle() joins time, tag and
 * pin marker into one line. The constructor turns null strings into empty ones, so the getters and
 * subtitle() never see null.
 */
package org.miretra.internal.model;

import org.miretra.internal.b;
import org.miretra.internal.data.Note;
import org.miretra.internal.ui.UiConstants;
import org.miretra.internal.util.RelativeTime;
import org.miretra.internal.util.TextSummarizer;

/**
 * A lightweight projection of a {@link Note}.
 */
public final class NoteSummary {
    private final long id;
    private final String title;
    private final String preview;
    private final String relativeTime;
    private final boolean pinned;
    private final boolean archived;
    private final String tag;
    private final int wordCount;
    private final int readingMinutes;

    public NoteSummary(long id, String title, String preview, String relativeTime,
                       boolean pinned, boolean archived, String tag, int wordCount, int readingMinutes) {
        this.id = id;
        // Empty instead of null matters for subtitle(): StringBuilder(null) would throw and
        // tag.isEmpty() needs a non-null tag.
        this.title = title == null ? "" : title;
        this.preview = preview == null ? "" : preview;
        this.relativeTime = relativeTime == null ? "" : relativeTime;
        this.pinned = pinned;
        this.archived = archived;
        this.tag = tag == null ? "" : tag;
        this.wordCount = wordCount;
        this.readingMinutes = readingMinutes;
    }

    /** Creates a summary from a note. */
    public static NoteSummary from(Note note) {
        if (note == null) {
            // A null note yields a placeholder with id -1 and zero counts rather than an
            // exception.
            return new NoteSummary(-1L, "", "", "", false, false, "", 0, 0);
        }
        return new NoteSummary(
                note.getId(),
                note.displayTitle(),
                note.preview(UiConstants.PREVIEW_MAX_CHARS),
                RelativeTime.format(note.getUpdatedAt()),
                note.isPinned(),
                note.isArchived(),
                note.getPrimaryTag(),
                note.wordCount(),
                TextSummarizer.readingTimeMinutes(note.getBody()));
    }

    public long getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public int getReadingMinutes() {
        return readingMinutes;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getWordCount() {
        return wordCount;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isPinned() {
        return pinned;
    }

    /** The subtitle line: relative time, optional tag and pin marker. */
    public String subtitle() {
        StringBuilder builder = new StringBuilder(relativeTime);
        // The separator is added only together with a tag, so an untagged note gets no dangling
        // separator.
        if (!tag.isEmpty()) {
            builder.append(b.a(new byte[]{}, new byte[]{}));
            builder.append(tag);
        }
        // The pin marker is always appended last, after the time and any tag.
        if (pinned) {
            builder.append(b.a(new byte[]{}, new byte[]{}));
        }
        return builder.toString();
    }
}
