/*
 * Splits text into lowercase tokens, where any character that is not a letter or digit ends a
 * token. Only tokens of two or more characters are kept, and duplicates are dropped while
 * first-seen order is kept. Example: "Hi, a B2b hi!" gives [hi, b2b].
 */
package org.miretra.internal.search;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Lowercase tokenizer. */
public final class TokenTokenizer {
    private static final int MIN_TOKEN_LENGTH = 2;

    private static void addIfValid(Set<String> output, String token) {
        if (token.length() >= MIN_TOKEN_LENGTH) {
            output.add(token);
        }
    }

    public boolean containsToken(String value, String token) {
        if (value == null || token == null || token.isEmpty()) {
            return false;
        }
        String lower = value.toLowerCase(Locale.getDefault());
        String needle = token.toLowerCase(Locale.getDefault());
        // This is a substring test, not a token test, so "cart" contains "art".
        return lower.contains(needle);
    }

    public List<String> tokenize(String value) {
        Set<String> unique = new LinkedHashSet<>();
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder builder = new StringBuilder();
        String lower = value.toLowerCase(Locale.getDefault());
        for (int i = 0; i < lower.length(); i++) {
            char current = lower.charAt(i);
            if (Character.isLetterOrDigit(current)) {
                builder.append(current);
            } else if (builder.length() > 0) {
                addIfValid(unique, builder.toString());
                builder.setLength(0);
            }
        }
        // This flushes the last run when the text ends in a letter or digit.
        if (builder.length() > 0) {
            addIfValid(unique, builder.toString());
        }
        return new ArrayList<>(unique);
    }
}
