package org.miretra.internal.settings;

import java.util.Locale;

/** The app's theme choice; SYSTEM follows the device. */
public enum ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;

    /** The mode of that name; unknown or null gives SYSTEM. */
    public static ThemeMode fromName(String name) {
        for (ThemeMode mode : values()) {
            // The match is exact and case-sensitive, so "dark" gives SYSTEM.
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return SYSTEM;
    }

    public ThemeMode next() {
        // Cycles SYSTEM, LIGHT, DARK, then back to SYSTEM.
        return values()[(ordinal() + 1) % values().length];
    }

    public String displayName() {
        return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
    }
}
