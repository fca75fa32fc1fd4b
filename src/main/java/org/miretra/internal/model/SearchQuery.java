package org.miretra.internal.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * An ordered collection of {@link QueryToken}s parsed from the raw user query
 * string, with convenience accessors used by the matcher, scorer and
 * highlighter.
 */
public final class SearchQuery {
    private final List<QueryToken> tokens;
    private final String original;
    private final boolean empty;

    public SearchQuery(String original, List<QueryToken> tokens) {
        this.original = original == null ? "" : original;
        this.tokens = tokens == null ? Collections.<QueryToken>emptyList()
                : Collections.unmodifiableList(new ArrayList<QueryToken>(tokens));
        this.empty = this.original.trim().isEmpty() || this.tokens.isEmpty();
    }

    /** An empty query that matches everything. */
    public static SearchQuery empty() {
        return new SearchQuery("", Collections.<QueryToken>emptyList());
    }

    public String getOriginal() {
        return original;
    }

    public List<QueryToken> getTokens() {
        return tokens;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** The negated tokens that must be absent from matches. */
    public List<QueryToken> negatedTokens() {
        List<QueryToken> result = new ArrayList<QueryToken>();
        for (QueryToken token : tokens) {
            if (token.isNegated()) {
                result.add(token);
            }
        }
        return result;
    }

    /** The query as a single lowercased string. */
    public String normalised() {
        return original.trim().toLowerCase(Locale.getDefault());
    }

    /** The positive, required tokens that every match must contain. */
    public List<QueryToken> requiredTokens() {
        List<QueryToken> result = new ArrayList<QueryToken>();
        for (QueryToken token : tokens) {
            if (token.isRequired() && !token.isNegated()) {
                result.add(token);
            }
        }
        return result;
    }

    /** The number of parsed tokens. */
    public int tokenCount() {
        return tokens.size();
    }
}
