package org.miretra.internal.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.miretra.internal.data.Note;
import org.miretra.internal.data.NoteFilter;
import org.miretra.internal.model.MatchLocation;
import org.miretra.internal.model.QueryToken;
import org.miretra.internal.model.RankedHit;
import org.miretra.internal.model.SearchQuery;
import org.miretra.internal.model.SearchResult;
import org.miretra.internal.util.StringUtils;

/**
 * Headless full-text search engine over an in-memory note corpus. It coordinates
 * {@link QueryParser}, {@link RelevanceScorer}, {@link SnippetExtractor} and
 * {@link MatchHighlighter} to turn a raw query string into ranked
 * {@link RankedHit}s.
 */
public final class NoteSearchEngine {
    private final QueryParser parser;
    private final RelevanceScorer scorer;
    private final SnippetExtractor snippets;
    private final MatchHighlighter highlighter;
    private final SearchIndex index;

    public NoteSearchEngine() {
        this.parser = new QueryParser();
        this.scorer = new RelevanceScorer();
        this.snippets = new SnippetExtractor();
        this.highlighter = new MatchHighlighter();
        this.index = new SearchIndex();
    }

    /** Records all match locations of a token inside one field. */
    private void addLocations(List<MatchLocation> sink, MatchLocation.Field field, String text, QueryToken token) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String lowerField = text.toLowerCase(Locale.getDefault());
        String term = token.getNormalised();
        int from = 0;
        while (from < lowerField.length()) {
            int found = lowerField.indexOf(term, from);
            if (found < 0) {
                return;
            }
            int start = StringUtils.offsetBeforeLowerCase(text, lowerField, found);
            int end = StringUtils.offsetBeforeLowerCase(text, lowerField, found + term.length());
            sink.add(new MatchLocation(field, start, end - start, text.substring(start, end)));
            from = found + Math.max(1, term.length());
        }
    }

    /** Builds the {@link MatchLocation} list for each non-negated token of a note. */
    private List<MatchLocation> locate(Note note, SearchQuery query) {
        List<MatchLocation> locations = new ArrayList<MatchLocation>();
        for (QueryToken token : query.getTokens()) {
            if (token.isEmpty() || token.isNegated()) {
                continue;
            }
            addLocations(locations, MatchLocation.Field.TITLE, note.getTitle(), token);
            addLocations(locations, MatchLocation.Field.BODY, note.getBody(), token);
            addLocations(locations, MatchLocation.Field.TAG, note.getPrimaryTag(), token);
        }
        return locations;
    }

    /** Returns {@code true} when the note contains none of the negated tokens. */
    private boolean matchesNegations(Note note, SearchQuery query) {
        String haystack = (note.getTitle() + "\n" + note.getBody() + "\n" + note.getPrimaryTag())
                .toLowerCase(Locale.getDefault());
        for (QueryToken negation : query.negatedTokens()) {
            if (haystack.contains(negation.getNormalised())) {
                return false;
            }
        }
        return true;
    }

    /** The shared {@link MatchHighlighter} used for span computation. */
    public MatchHighlighter highlighter() {
        return highlighter;
    }

    /** The inverted {@link SearchIndex} maintained over the current corpus. */
    public SearchIndex index() {
        return index;
    }

    /**
     * Runs a full ranked search over {@code notes} for the raw {@code rawQuery}.
     * Results are ordered by descending relevance, then by most recent update;
     * an empty query returns every note unranked in its given order.
     */
    public List<RankedHit> rankedSearch(List<Note> notes, String rawQuery) {
        SearchQuery query = parser.parse(rawQuery);
        List<RankedHit> hits = new ArrayList<RankedHit>();
        if (query.isEmpty()) {
            if (notes != null) {
                for (Note note : notes) {
                    hits.add(new RankedHit(note, 0.0, Collections.<MatchLocation>emptyList(),
                            snippets.extract(note, query)));
                }
            }
            return hits;
        }
        List<Note> candidates;
        if (index.noteCount() > 0) {
            List<String> requiredTerms = new ArrayList<String>();
            for (QueryToken token : query.requiredTokens()) {
                requiredTerms.add(token.getNormalised());
            }
            candidates = index.candidates(requiredTerms);
            if (candidates.isEmpty()) {
                candidates = NoteFilter.query(notes, rawQuery);
            }
        } else {
            candidates = NoteFilter.query(notes, rawQuery);
        }
        for (Note note : candidates) {
            if (!matchesNegations(note, query)) {
                continue;
            }
            List<MatchLocation> locations = locate(note, query);
            double score = scorer.score(note, query);
            if (score <= 0 && locations.isEmpty()) {
                continue;
            }
            hits.add(new RankedHit(note, score, locations, snippets.extract(note, query)));
        }
        Collections.sort(hits, new Comparator<RankedHit>() {
            @Override
            public int compare(RankedHit first, RankedHit second) {
                int byScore = Double.compare(second.getScore(), first.getScore());
                if (byScore != 0) {
                    return byScore;
                }
                return Long.compare(second.getNote().getUpdatedAt(), first.getNote().getUpdatedAt());
            }
        });
        return hits;
    }

    /**
     * Rebuilds the inverted {@link SearchIndex} over the given notes so that
     * {@link #rankedSearch} can use indexed term lookup for narrowing.
     */
    public void rebuildIndex(List<Note> notes) {
        index.rebuild(notes);
    }

    /** Convenience wrapper returning the simpler {@link SearchResult} list. */
    public List<SearchResult> search(List<Note> notes, String rawQuery) {
        List<RankedHit> hits = rankedSearch(notes, rawQuery);
        List<SearchResult> results = new ArrayList<SearchResult>(hits.size());
        for (RankedHit hit : hits) {
            results.add(hit.toSearchResult());
        }
        return results;
    }
}
