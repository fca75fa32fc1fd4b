package org.miretra.internal.settings;

import java.util.Locale;

/** The editor's text size, as a factor on the base size. */
public enum FontScale {
    SMALL(0.85f),
    NORMAL(1.0f),
    LARGE(1.15f);

    private final float factor;

    FontScale(float factor) {
        this.factor = factor;
    }

    /** The scale of that name; unknown or null gives NORMAL. */
    public static FontScale fromName(String name) {
        for (FontScale scale : values()) {
            // The match is exact and case-sensitive, so "large" gives NORMAL.
            if (scale.name().equals(name)) {
                return scale;
            }
        }
        return NORMAL;
    }

    public FontScale next() {
        // Cycles SMALL, NORMAL, LARGE, then back to SMALL.
        return values()[(ordinal() + 1) % values().length];
    }

    public String displayName() {
        return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
    }

    public float scale(float sp) {
        // e.g. LARGE turns 16 sp into 18.4 sp.
        return sp * factor;
    }
}
