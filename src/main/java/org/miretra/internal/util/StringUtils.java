package org.miretra.internal.util;

import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(String value) {
        // Whitespace-only counts as blank, like null.
        return value == null || value.trim().isEmpty();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Maps an offset in {@code lower}, the {@code toLowerCase(Locale.getDefault())} of
     * {@code value}, back to {@code value}; they differ after a char whose lowercase is longer.
     */
    public static int offsetBeforeLowerCase(String value, String lower, int lowerOffset) {
        // Equal lengths are taken to mean offsets match one to one.
        if (lower.length() == value.length()) {
            return lowerOffset;
        }
        int offset = 0;
        for (int lowered = 0; offset < value.length() && lowered < lowerOffset; ) {
            // Steps by whole code points, so a surrogate pair is lowercased together.
            int width = Character.charCount(value.codePointAt(offset));
            // e.g. U+0130 lowercases to two chars, so offset 2 in lower maps back to 1.
            lowered += value.substring(offset, offset + width).toLowerCase(Locale.getDefault()).length();
            offset += width;
        }
        // An offset inside a widened char maps to just after that char.
        return offset;
    }
}
