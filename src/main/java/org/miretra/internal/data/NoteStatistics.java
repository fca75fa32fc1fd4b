/*
 * Aggregates a list of notes into one immutable snapshot of counts, word and character totals,
 * update-time bounds and per-tag frequencies. The static from method does all the work in a single
 * pass and hands the results to the private constructor. The getters and the two derived figures
 * only read those stored values.
 */
package org.miretra.internal.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.miretra.internal.util.TextSummarizer;

public final class NoteStatistics {
    private final int noteCount;
    private final int wordCount;
    private final int characterCount;
    private final int pinnedCount;
    private final int archivedCount;
    private final int taggedCount;
    private final long lastUpdated;
    private final long oldestUpdated;
    /**
     * Keys are primary tags lower-cased with the default locale, so "Work" and "work" share one
     * entry. Each value is how many notes carry that tag.
     */
    private final Map<String, Integer> tagFrequencies;

    private NoteStatistics(
            int noteCount,
            int wordCount,
            int characterCount,
            int pinnedCount,
            int archivedCount,
            int taggedCount,
            long lastUpdated,
            long oldestUpdated,
            Map<String, Integer> tagFrequencies
    ) {
        this.noteCount = noteCount;
        this.wordCount = wordCount;
        this.characterCount = characterCount;
        this.pinnedCount = pinnedCount;
        this.archivedCount = archivedCount;
        this.taggedCount = taggedCount;
        this.lastUpdated = lastUpdated;
        this.oldestUpdated = oldestUpdated;
        this.tagFrequencies = tagFrequencies;
    }

    public static NoteStatistics from(List<Note> notes) {
        // A null list is treated as empty, giving all-zero statistics instead of an exception.
        List<Note> safeNotes = notes == null ? new ArrayList<Note>() : notes;
        int words = 0;
        int characters = 0;
        int pinned = 0;
        int archived = 0;
        int tagged = 0;
        long lastUpdated = 0L;
        // Starts at Long.MAX_VALUE so the first positive timestamp replaces it. It is reset to 0
        // below if no positive timestamp was seen.
        long oldestUpdated = Long.MAX_VALUE;
        Map<String, Integer> tagFrequencies = new HashMap<>();

        for (Note note : safeNotes) {
            // Title and body are counted separately by TextSummarizer.wordCount and the two counts
            // are summed.
            words += TextSummarizer.wordCount(note.getTitle()) + TextSummarizer.wordCount(note.getBody());
            characters += note.characterCount();
            if (note.isPinned()) {
                pinned++;
            }
            if (note.isArchived()) {
                archived++;
            }
            if (note.hasTag()) {
                tagged++;
                String tag = note.getPrimaryTag().toLowerCase(Locale.getDefault());
                Integer current = tagFrequencies.get(tag);
                // The first sighting of a tag stores 1 and later ones add one. For example, notes
                // tagged "Work", "work" and "WORK" give {work=3}.
                tagFrequencies.put(tag, current == null ? 1 : current + 1);
            }
            if (note.getUpdatedAt() > lastUpdated) {
                lastUpdated = note.getUpdatedAt();
            }
            // Timestamps of zero or below are skipped so unset times never become the oldest.
            // lastUpdated needs no such check because it starts at 0, so such times cannot raise
            // it.
            if (note.getUpdatedAt() > 0L && note.getUpdatedAt() < oldestUpdated) {
                oldestUpdated = note.getUpdatedAt();
            }
        }

        // No note had a positive update time, which includes the empty list, so the sentinel
        // becomes 0 to match lastUpdated.
        if (oldestUpdated == Long.MAX_VALUE) {
            oldestUpdated = 0L;
        }

        return new NoteStatistics(
                safeNotes.size(),
                words,
                characters,
                pinned,
                archived,
                tagged,
                lastUpdated,
                oldestUpdated,
                tagFrequencies
        );
    }

    public int getNoteCount() {
        return noteCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getCharacterCount() {
        return characterCount;
    }

    public int getPinnedCount() {
        return pinnedCount;
    }

    public int getArchivedCount() {
        return archivedCount;
    }

    public int getTaggedCount() {
        return taggedCount;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public long getOldestUpdated() {
        return oldestUpdated;
    }

    public Map<String, Integer> getTagFrequencies() {
        // Returns a copy so that callers cannot change the stored frequencies.
        return new HashMap<>(tagFrequencies);
    }

    public double averageWordsPerNote() {
        // Guards against division by zero. For example, 250 words over 4 notes gives 62.5.
        return noteCount == 0 ? 0.0d : (double) wordCount / noteCount;
    }

    public int estimatedReadingMinutes() {
        if (wordCount == 0) {
            return 0;
        }
        // Rounds up to whole minutes. For example, if WORDS_PER_MINUTE were 200, 450 words would
        // give ceil(2.25) = 3.
        return Math.max(1, (int) Math.ceil(wordCount / (double) TextSummarizer.WORDS_PER_MINUTE));
    }
}
