package org.miretra.internal.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.miretra.internal.data.Note;

/**
 * A scored search result carrying its match locations and readable snippet.
 */
public final class RankedHit {
    private final Note note;
    private final double score;
    private final List<MatchLocation> locations;
    private final String snippet;

    public RankedHit(Note note, double score, List<MatchLocation> locations, String snippet) {
        this.note = note;
        this.score = score;
        this.locations = locations == null ? Collections.<MatchLocation>emptyList()
                : Collections.unmodifiableList(new ArrayList<MatchLocation>(locations));
        this.snippet = snippet == null ? "" : snippet;
    }

    public List<MatchLocation> getLocations() {
        return locations;
    }

    public Note getNote() {
        return note;
    }

    public double getScore() {
        return score;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Returns {@code true} when any match location lies in the title. */
    public boolean hasTitleMatch() {
        for (MatchLocation location : locations) {
            if (location.isInTitle()) {
                return true;
            }
        }
        return false;
    }

    /** Converts this rich hit back into a plain {@link SearchResult}. */
    public SearchResult toSearchResult() {
        return new SearchResult(note, snippet, score, locations);
    }
}
