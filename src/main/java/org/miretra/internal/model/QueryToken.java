package org.miretra.internal.model;

import java.util.Locale;
import java.util.Objects;

import org.miretra.internal.b;

/**
 * A single parsed search term: a raw text fragment plus the matching mode it
 * carries.
 */
public final class QueryToken {
    private final String raw;
    private final String normalised;
    private final boolean required;
    private final boolean negated;

    /** A required, positive token. */
    public QueryToken(String raw) {
        this(raw, true, false);
    }

    /** A token with the given matching mode. */
    public QueryToken(String raw, boolean required, boolean negated) {
        this.raw = raw == null ? "" : raw.trim();
        this.normalised = this.raw.toLowerCase(Locale.getDefault());
        this.required = required;
        this.negated = negated;
    }

    /** A negated token; matching notes must not contain it. */
    public static QueryToken negated(String raw) {
        return new QueryToken(raw, false, true);
    }

    /** A loose (optional) token; it boosts ranking but is not required. */
    public static QueryToken optional(String raw) {
        return new QueryToken(raw, false, false);
    }

    /** A required token. */
    public static QueryToken required(String raw) {
        return new QueryToken(raw, true, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueryToken)) {
            return false;
        }
        QueryToken other = (QueryToken) obj;
        return required == other.required && negated == other.negated
                && normalised.equals(other.normalised);
    }

    public String getNormalised() {
        return normalised;
    }

    public String getRaw() {
        return raw;
    }

    @Override
    public int hashCode() {
        return Objects.hash(normalised, required, negated);
    }

    /** Returns {@code true} if the token has no real content. */
    public boolean isEmpty() {
        return normalised.isEmpty();
    }

    public boolean isNegated() {
        return negated;
    }

    public boolean isRequired() {
        return required;
    }

    /** Length of the normalised term in characters. */
    public int length() {
        return normalised.length();
    }

    @Override
    public String toString() {
        return (negated ? b.a(new byte[]{}, new byte[]{}) : "") + raw;
    }
}
