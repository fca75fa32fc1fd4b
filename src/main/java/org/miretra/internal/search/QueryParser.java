package org.miretra.internal.search;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.miretra.internal.model.QueryToken;
import org.miretra.internal.model.SearchQuery;

/**
 * Parses a raw user query string into a {@link SearchQuery} of
 * {@link QueryToken}s. Supports double-quoted phrases, {@code -negation} and
 * bareword terms. Malformed fragments are dropped rather than throwing.
 */
public final class QueryParser {

    /**
     * Parses {@code raw} into a query. Quoted phrases keep their internal
     * whitespace as one token; a leading {@code -} makes the following token
     * negated; everything else is a required bareword. A query that yields no
     * tokens falls back to a whitespace split.
     */
    public SearchQuery parse(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return SearchQuery.empty();
        }
        List<QueryToken> tokens = new ArrayList<QueryToken>();
        String text = raw.trim();
        int index = 0;
        while (index < text.length()) {
            while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
                index++;
            }
            if (index >= text.length()) {
                break;
            }
            boolean negated = false;
            char lead = text.charAt(index);
            if (lead == '-') {
                negated = true;
                index++;
                if (index >= text.length()) {
                    break;
                }
            }
            String value;
            if (text.charAt(index) == '"') {
                index++;
                int close = text.indexOf('"', index);
                if (close < 0) {
                    value = text.substring(index).trim();
                    index = text.length();
                } else {
                    value = text.substring(index, close).trim();
                    index = close + 1;
                }
            } else {
                int start = index;
                while (index < text.length() && !Character.isWhitespace(text.charAt(index))) {
                    index++;
                }
                value = text.substring(start, index);
            }
            if (value.isEmpty()) {
                continue;
            }
            tokens.add(negated ? QueryToken.negated(value) : QueryToken.required(value));
        }
        if (tokens.isEmpty()) {
            StringTokenizer fallback = new StringTokenizer(text);
            while (fallback.hasMoreTokens()) {
                tokens.add(QueryToken.required(fallback.nextToken()));
            }
        }
        return new SearchQuery(raw, tokens);
    }
}
