package org.miretra.internal.util;

/** Word counts, first lines and reading times of plain text. */
public final class TextSummarizer {

    public static final int WORDS_PER_MINUTE = 200;

    private TextSummarizer() {
    }

    public static int wordCount(String text) {
        if (StringUtils.isBlank(text)) {
            return 0;
        }
        // Trimming first stops leading whitespace adding an empty first token.
        return text.trim().split("\\s+").length;
    }

    /** The first line that is not blank, trimmed; empty for blank text. */
    public static String firstLine(String text) {
        if (text != null) {
            // Splits on \n or \r\n; a lone \r stays inside the line.
            for (String line : text.split("\\r?\\n")) {
                if (!line.trim().isEmpty()) {
                    return line.trim();
                }
            }
        }
        return "";
    }

    /** Minutes to read the text, at least one when it has any word. */
    public static int readingTimeMinutes(String text) {
        int words = wordCount(text);
        // e.g. 450 words give ceil(2.25) = 3 minutes.
        return words == 0 ? 0 : Math.max(1, (int) Math.ceil(words / (double) WORDS_PER_MINUTE));
    }
}
