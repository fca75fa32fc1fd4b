/*
 * Finds every case-insensitive occurrence of each positive query term in a text and returns them
 * as sorted, non-overlapping spans. highlights() lowercases the body once, scans it per token with
 * indexOf, and maps each hit back to offsets in the original body through
 * StringUtils.offsetBeforeLowerCase, because the search runs on the lowercased copy. merge() then
 * sorts and coalesces the spans. The String overload parses the query with a new QueryParser
 * first.
 */
package org.miretra.internal.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.miretra.internal.model.HighlightSpan;
import org.miretra.internal.model.QueryToken;
import org.miretra.internal.model.SearchQuery;
import org.miretra.internal.util.StringUtils;

/**
 * Finds and merges highlight {@link HighlightSpan}s for a given body of text
 * and {@link SearchQuery}.
 */
public final class MatchHighlighter {

    /** Merges overlapping or touching spans into a canonical ordered list. */
    private static List<HighlightSpan> merge(List<HighlightSpan> spans) {
        if (spans.isEmpty()) {
            return spans;
        }
        // Sorting by start alone is enough, because the loop below keeps the larger end when it
        // merges.
        Collections.sort(spans, new Comparator<HighlightSpan>() {
            @Override
            public int compare(HighlightSpan first, HighlightSpan second) {
                return Integer.compare(first.getStart(), second.getStart());
            }
        });
        List<HighlightSpan> merged = new ArrayList<HighlightSpan>();
        HighlightSpan current = spans.get(0);
        for (int i = 1; i < spans.size(); i++) {
            HighlightSpan next = spans.get(i);
            // Using <= also merges touching spans: [2,5) and [5,8) become [2,8).
            if (next.getStart() <= current.getEnd()) {
                // The max keeps a contained span from shrinking the current one: [2,10) with [4,6)
                // stays [2,10).
                current = new HighlightSpan(current.getStart(), Math.max(current.getEnd(), next.getEnd()));
            } else {
                merged.add(current);
                current = next;
            }
        }
        // The last span is still open after the loop and must be flushed here.
        merged.add(current);
        return merged;
    }

    /**
     * Computes highlight spans in {@code body} for every non-negated token of
     * {@code query}.
     */
    public List<HighlightSpan> highlights(String body, SearchQuery query) {
        // An empty query highlights nothing, even though it matches every note elsewhere.
        if (body == null || body.isEmpty() || query == null || query.isEmpty()) {
            return Collections.emptyList();
        }
        String lowBody = body.toLowerCase(Locale.getDefault());
        List<HighlightSpan> spans = new ArrayList<HighlightSpan>();
        for (QueryToken token : query.getTokens()) {
            // Negated terms are never highlighted, since matching notes do not contain them.
            if (token.isEmpty() || token.isNegated()) {
                continue;
            }
            String term = token.getNormalised();
            int from = 0;
            while (from < lowBody.length()) {
                int found = lowBody.indexOf(term, from);
                if (found < 0) {
                    break;
                }
                spans.add(new HighlightSpan(StringUtils.offsetBeforeLowerCase(body, lowBody, found),
                        StringUtils.offsetBeforeLowerCase(body, lowBody, found + term.length())));
                // Skipping past the whole term finds non-overlapping hits: in "aaaa" the term "aa"
                // matches at 0 and 2.
                from = found + Math.max(1, term.length());
            }
        }
        return merge(spans);
    }

    public List<HighlightSpan> highlights(String body, String rawQuery) {
        return highlights(body, new QueryParser().parse(rawQuery));
    }
}
