/*
 * Lists the note sort orders, each with a display name and a comparator. next() cycles through
 * them in declaration order.
 */
package org.miretra.internal.data;

import java.util.Comparator;
import java.util.Locale;

/** The orders the note list can be sorted in; {@link #next()} cycles through them. */
public enum NoteSortOrder {
    RECENT,
    OLDEST,
    TITLE;

    public NoteSortOrder next() {
        // Wraps at the end: TITLE has ordinal 2, and (2 + 1) % 3 = 0 gives RECENT.
        return values()[(ordinal() + 1) % values().length];
    }

    public String displayName() {
        // "RECENT" becomes "R" + "ecent", giving "Recent".
        return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
    }

    public Comparator<Note> comparator() {
        switch (this) {
            case OLDEST:
                return new Comparator<Note>() {
                    @Override
                    public int compare(Note left, Note right) {
                        return Long.compare(left.getUpdatedAt(), right.getUpdatedAt());
                    }
                };
            case TITLE:
                return new Comparator<Note>() {
                    @Override
                    public int compare(Note left, Note right) {
                        // Compares display titles, so an untitled note sorts by its body's first
                        // line, ignoring case.
                        return left.displayTitle().compareToIgnoreCase(right.displayTitle());
                    }
                };
            // RECENT lands here; right is compared before left so that newer timestamps come
            // first.
            default:
                return new Comparator<Note>() {
                    @Override
                    public int compare(Note left, Note right) {
                        return Long.compare(right.getUpdatedAt(), left.getUpdatedAt());
                    }
                };
        }
    }
}
