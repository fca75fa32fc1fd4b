/*
 * Wraps a tag label as a value whose identity ignores case and surrounding spaces. The label is
 * trimmed, and a lower-cased id is derived from it. equals, hashCode and matches compare only that
 * id.
 */
package org.miretra.internal.data;

import java.util.Locale;
import java.util.Objects;

public final class NoteTag {
    private final String id;
    private final String label;

    public NoteTag(String label) {
        this.label = label == null ? "" : label.trim();
        // Uses the default locale, so case folding can differ between locales.
        this.id = this.label.toLowerCase(Locale.getDefault());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoteTag)) {
            return false;
        }
        NoteTag noteTag = (NoteTag) other;
        return id.equals(noteTag.id);
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isEmpty() {
        return id.isEmpty();
    }

    public boolean matches(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        // Blank input never matches, even for an empty tag. Otherwise, " Work " matches a tag
        // built from "work".
        return id.equals(value.trim().toLowerCase(Locale.getDefault()));
    }

    @Override
    public String toString() {
        return label;
    }
}
