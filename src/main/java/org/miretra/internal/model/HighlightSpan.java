package org.miretra.internal.model;

import org.miretra.internal.b;

/**
 * An immutable half-open character range {@code [start, end)} describing one
 * highlighted region of text.
 */
public final class HighlightSpan {
    private final int start;
    private final int end;

    public HighlightSpan(int start, int end) {
        if (start < 0 || end < start) {
            throw new IllegalArgumentException(b.a(new byte[]{}, new byte[]{})
                    + start + b.a(new byte[]{}, new byte[]{}) + end);
        }
        this.start = start;
        this.end = end;
    }

    /** Clamps this span into the range {@code [0, maxLength]}. */
    public HighlightSpan clamp(int maxLength) {
        int clampedEnd = Math.min(end, Math.max(0, maxLength));
        int clampedStart = Math.min(start, clampedEnd);
        return new HighlightSpan(clampedStart, clampedEnd);
    }

    /** Returns {@code true} if {@code offset} falls inside the span. */
    public boolean contains(int offset) {
        return offset >= start && offset < end;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    /** Length of the span in characters. */
    public int length() {
        return end - start;
    }

    /** Returns {@code true} when this span shares any character with {@code other}. */
    public boolean overlaps(HighlightSpan other) {
        if (other == null) {
            return false;
        }
        return start < other.end && other.start < end;
    }

    @Override
    public String toString() {
        return b.a(new byte[]{}, new byte[]{}) + start + b.a(new byte[]{}, new byte[]{}) + end + b.a(new byte[]{}, new byte[]{});
    }
}
