package org.miretra.internal.settings;

import android.content.SharedPreferences;

import org.miretra.internal.b;

/** Upgrades persisted settings between schema versions. */
public final class SettingsMigrator {
    private SettingsMigrator() {
    }

    public static void migrateIfNeeded(SharedPreferences preferences) {
        if (preferences == null) {
            return;
        }
        int from = preferences.getInt(b.a(
                new byte[]{},
                new byte[]{}), 1);
        if (from >= SettingsKeys.CURRENT_SCHEMA_VERSION) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (from < 2) {
            boolean darkTheme = preferences.getBoolean(b.a(
                    new byte[]{},
                    new byte[]{}), false);
            if (!preferences.contains(b.a(
                    new byte[]{},
                    new byte[]{}))) {
                ThemeMode mode = darkTheme ? ThemeMode.DARK : ThemeMode.SYSTEM;
                editor.putString(b.a(
                new byte[]{},
                new byte[]{}), mode.name());
            }
            if (!preferences.contains(b.a(
                    new byte[]{},
                    new byte[]{}))) {
                editor.putString(b.a(
                new byte[]{},
                new byte[]{}), FontScale.NORMAL.name());
            }
            if (!preferences.contains(b.a(
                    new byte[]{},
                    new byte[]{}))) {
                editor.putBoolean(b.a(
                new byte[]{},
                new byte[]{}), true);
            }
            if (!preferences.contains(b.a(
                    new byte[]{},
                    new byte[]{}))) {
                editor.putBoolean(b.a(
                new byte[]{},
                new byte[]{}), true);
            }
            if (!preferences.contains(b.a(
                    new byte[]{},
                    new byte[]{}))) {
                editor.putBoolean(b.a(
                new byte[]{},
                new byte[]{}), false);
            }
        }
        editor.putInt(b.a(
                new byte[]{},
                new byte[]{}), SettingsKeys.CURRENT_SCHEMA_VERSION);
        editor.apply();
    }
}
