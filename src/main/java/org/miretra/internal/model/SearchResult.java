package org.miretra.internal.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.miretra.internal.data.Note;

/**
 * A single hit produced by the search engine for one {@link Note}.
 */
public final class SearchResult {
    private final Note note;
    private final String snippet;
    private final double score;
    private final List<MatchLocation> locations;

    public SearchResult(Note note, String snippet) {
        this(note, snippet, 0.0, Collections.<MatchLocation>emptyList());
    }

    public SearchResult(Note note, String snippet, double score, List<MatchLocation> locations) {
        this.note = note;
        this.snippet = snippet == null ? "" : snippet;
        this.score = score;
        this.locations = locations == null ? Collections.<MatchLocation>emptyList()
                : Collections.unmodifiableList(new ArrayList<MatchLocation>(locations));
    }

    public List<MatchLocation> getLocations() {
        return locations;
    }

    public Note getNote() {
        return note;
    }

    /** Convenience accessor for the underlying note id, or {@code -1}. */
    public long getNoteId() {
        return note == null ? -1L : note.getId();
    }

    public double getScore() {
        return score;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Returns {@code true} when a snippet is available. */
    public boolean hasSnippet() {
        return !snippet.isEmpty();
    }
}
