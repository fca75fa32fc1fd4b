/*
 * Names the preference file and the keys that SettingsStore and SettingsMigrator read and write,
 * along with the schema version both of them use. Renaming a key would leave values stored under
 * the old name unread.
 */
package org.miretra.internal.settings;

import org.miretra.internal.b;

/** Shared preference file and key names. */
public final class SettingsKeys {
    /**
     * save writes this value, and the migrator skips any store already at or above it.
     */
    public static final int CURRENT_SCHEMA_VERSION = 2;

    public static final String PREFS_NAME = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_SORT_ORDER = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_DARK_THEME = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_THEME_MODE = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_FONT_SCALE = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_SHOW_PREVIEWS = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_CONFIRM_DELETE = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_AUTO_SAVE = b.a(
            new byte[]{},
            new byte[]{});
    public static final String KEY_SCHEMA_VERSION = b.a(
            new byte[]{},
            new byte[]{});

    private SettingsKeys() {
    }
}
