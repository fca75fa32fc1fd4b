/*
 * Brings stored preferences up to the current schema before they are loaded. A store with no
 * version is treated as version 1. For versions below 2, each key that is missing gets the same
 * default that AppSettings.defaults() uses, and the theme mode is derived from the legacy dark
 * flag. Values that are already present are left unchanged.
 */
package org.miretra.internal.settings;

import android.content.SharedPreferences;

/** Upgrades persisted settings between schema versions. */
public final class SettingsMigrator {
    private SettingsMigrator() {
    }

    public static void migrateIfNeeded(SharedPreferences preferences) {
        if (preferences == null) {
            return;
        }
        int from = preferences.getInt(SettingsKeys.KEY_SCHEMA_VERSION, 1);
        if (from >= SettingsKeys.CURRENT_SCHEMA_VERSION) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (from < 2) {
            boolean darkTheme = preferences.getBoolean(SettingsKeys.KEY_DARK_THEME, false);
            if (!preferences.contains(SettingsKeys.KEY_THEME_MODE)) {
                // A legacy false maps to SYSTEM, not LIGHT.
                ThemeMode mode = darkTheme ? ThemeMode.DARK : ThemeMode.SYSTEM;
                editor.putString(SettingsKeys.KEY_THEME_MODE, mode.name());
            }
            if (!preferences.contains(SettingsKeys.KEY_FONT_SCALE)) {
                editor.putString(SettingsKeys.KEY_FONT_SCALE, FontScale.NORMAL.name());
            }
            if (!preferences.contains(SettingsKeys.KEY_SHOW_PREVIEWS)) {
                editor.putBoolean(SettingsKeys.KEY_SHOW_PREVIEWS, true);
            }
            if (!preferences.contains(SettingsKeys.KEY_CONFIRM_DELETE)) {
                editor.putBoolean(SettingsKeys.KEY_CONFIRM_DELETE, true);
            }
            if (!preferences.contains(SettingsKeys.KEY_AUTO_SAVE)) {
                editor.putBoolean(SettingsKeys.KEY_AUTO_SAVE, false);
            }
        }
        // The version is written even if no key was missing, so this upgrade runs only once; apply
        // updates the in-memory values at once and writes to disk in the background.
        editor.putInt(SettingsKeys.KEY_SCHEMA_VERSION, SettingsKeys.CURRENT_SCHEMA_VERSION);
        editor.apply();
    }
}
