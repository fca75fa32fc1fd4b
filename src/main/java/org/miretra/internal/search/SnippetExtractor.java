/*
 * Builds a one-line preview for a note. When the body contains the query, case-insensitively, it
 * cuts a window of radius characters on each side of the first match. If the whole query is not
 * found, it tries the query's first word, and otherwise falls back to the body's first line. The
 * SearchQuery overload passes the query's original text on to the String overload.
 */
package org.miretra.internal.search;

import java.util.Locale;

import org.miretra.internal.b;
import org.miretra.internal.data.Note;
import org.miretra.internal.model.SearchQuery;
import org.miretra.internal.ui.UiConstants;
import org.miretra.internal.util.StringUtils;
import org.miretra.internal.util.TextSummarizer;

/** Builds a preview snippet centered on the first query match when possible. */
public final class SnippetExtractor {
    private final int radius;

    public SnippetExtractor() {
        this(UiConstants.SNIPPET_RADIUS);
    }

    public SnippetExtractor(int radius) {
        // The radius is at least 10, so a request for 4 gives 10.
        this.radius = Math.max(10, radius);
    }

    public String extract(Note note, SearchQuery query) {
        if (query == null || query.isEmpty()) {
            return note == null ? "" : TextSummarizer.firstLine(note.getBody());
        }
        return extract(note, query.getOriginal());
    }

    public String extract(Note note, String queryText) {
        if (note == null) {
            return "";
        }
        String body = note.getBody();
        // A note with an empty body is previewed by its title instead.
        if (body.isEmpty()) {
            return TextSummarizer.firstLine(note.getTitle());
        }
        if (queryText == null || queryText.trim().isEmpty()) {
            return TextSummarizer.firstLine(body);
        }
        String lowerBody = body.toLowerCase(Locale.getDefault());
        String lowerQuery = queryText.trim().toLowerCase(Locale.getDefault());
        int index = lowerBody.indexOf(lowerQuery);
        if (index < 0) {
            // Example: if "red apple" is not found, the search retries with "red". A leading space
            // is ruled out because the query was trimmed.
            int space = lowerQuery.indexOf(' ');
            if (space > 0) {
                index = lowerBody.indexOf(lowerQuery.substring(0, space));
            }
        }
        if (index < 0) {
            return TextSummarizer.firstLine(body);
        }
        // The match offset was found in the lowercased text, and the value returned here is used
        // as an offset into the original body.
        index = StringUtils.offsetBeforeLowerCase(body, lowerBody, index);
        int start = Math.max(0, index - radius);
        // Example: radius 10, a match at 50 and a query of length 5 give start 40 and end 65,
        // capped at the body's length.
        int end = Math.min(body.length(), index + Math.max(lowerQuery.length(), 1) + radius);
        String excerpt = body.substring(start, end).replaceAll(b.a(new byte[]{}, new byte[]{}), " ").trim();
        // The prefix is added only when text was cut before the window, and the suffix only when
        // text was cut after it.
        if (start > 0) {
            excerpt = b.a(new byte[]{}, new byte[]{}) + excerpt;
        }
        if (end < body.length()) {
            excerpt = excerpt + b.a(new byte[]{}, new byte[]{});
        }
        return excerpt;
    }
}
