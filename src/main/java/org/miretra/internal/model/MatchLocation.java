package org.miretra.internal.model;

/** Where one query token was found in a note: the field, the offset, the length and the matched text. */
public final class MatchLocation {

    public enum Field { TITLE, BODY, TAG }

    private final Field field;
    private final int offset;
    private final int length;
    private final String text;

    /**
     * Offset and length are stored as given and not checked.
     */
    public MatchLocation(Field field, int offset, int length, String text) {
        this.field = field;
        this.offset = offset;
        this.length = length;
        // Null text is stored as an empty string.
        this.text = text == null ? "" : text;
    }

    public Field getField() {
        return field;
    }

    public boolean isInTitle() {
        return field == Field.TITLE;
    }
}
