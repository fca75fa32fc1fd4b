package org.miretra.internal.search;

import java.util.List;
import java.util.Locale;

import org.miretra.internal.data.Note;
import org.miretra.internal.model.MatchLocation;
import org.miretra.internal.model.QueryToken;
import org.miretra.internal.model.SearchQuery;

/**
 * Scores a {@link Note} against a {@link SearchQuery}. A token that matches the
 * title carries more weight than a body match, multiple occurrences add a
 * bounded bonus, and pinned notes are lightly boosted.
 */
public final class RelevanceScorer {
    private static final double TITLE_WEIGHT = 3.0;
    private static final double BODY_WEIGHT = 1.0;
    private static final double TAG_WEIGHT = 2.0;
    private static final double PIN_BONUS = 0.5;
    private static final double EXACT_TITLE_BONUS = 2.0;

    /** Counts occurrences of {@code term} inside {@code text}, capped to avoid runaway scoring. */
    private static double density(String text, String term) {
        if (text.isEmpty() || term.isEmpty()) {
            return 0;
        }
        int count = 0;
        int from = 0;
        while (true) {
            int found = text.indexOf(term, from);
            if (found < 0) {
                break;
            }
            count++;
            from = found + term.length();
        }
        return Math.min(3, count);
    }

    /**
     * Returns a relevance score for {@code note} against {@code query}. Higher
     * is more relevant; a missing note or empty query scores {@code 0}.
     */
    public double score(Note note, SearchQuery query) {
        if (note == null || query == null || query.isEmpty()) {
            return 0;
        }
        String title = note.getTitle().toLowerCase(Locale.getDefault());
        String body = note.getBody().toLowerCase(Locale.getDefault());
        String tag = note.getPrimaryTag().toLowerCase(Locale.getDefault());
        double total = 0;
        for (QueryToken token : query.getTokens()) {
            if (token.isEmpty() || token.isNegated()) {
                continue;
            }
            String key = token.getNormalised();
            if (title.contains(key)) {
                total += TITLE_WEIGHT * density(title, key);
                if (title.equals(key)) {
                    total += EXACT_TITLE_BONUS;
                }
            }
            if (body.contains(key)) {
                total += BODY_WEIGHT * density(body, key);
            }
            if (tag.contains(key)) {
                total += TAG_WEIGHT;
            }
        }
        if (note.isPinned()) {
            total += PIN_BONUS;
        }
        return total;
    }

    /**
     * Convenience helper: scores a raw location list by summing the weight of
     * each field that was matched.
     */
    public double scoreLocations(List<MatchLocation> locations) {
        if (locations == null || locations.isEmpty()) {
            return 0;
        }
        double total = 0;
        for (MatchLocation location : locations) {
            switch (location.getField()) {
                case TITLE:
                    total += TITLE_WEIGHT;
                    break;
                case TAG:
                    total += TAG_WEIGHT;
                    break;
                default:
                    total += BODY_WEIGHT;
                    break;
            }
        }
        return total;
    }
}
