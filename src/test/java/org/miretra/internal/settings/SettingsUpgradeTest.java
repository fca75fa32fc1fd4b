/*
 * Checks how stored settings are read and upgraded. Values are written straight into the
 * preferences file that SettingsStore and SettingsMigrator use. A fresh store's load() or a direct
 * migrateIfNeeded call then runs, and the test asserts the resulting AppSettings or the raw keys.
 */
package org.miretra.internal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miretra.internal.data.NoteSortOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsUpgradeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences =
            context.getSharedPreferences(SettingsKeys.PREFS_NAME, Context.MODE_PRIVATE);

    @Test
    public void schemaOneWithOnlyTheLegacyDarkFlagLoadsAsDarkWithDefaults() {
        // commit() writes synchronously, so the value is stored before the store loads. Only the
        // legacy flag is present, so every other setting here must come from defaults.
        preferences.edit().putBoolean(SettingsKeys.KEY_DARK_THEME, true).commit();
        AppSettings settings = new SettingsStore(context).load();

        assertEquals(ThemeMode.DARK, settings.getThemeMode());
        assertEquals(FontScale.NORMAL, settings.getFontScale());
        assertEquals(NoteSortOrder.RECENT, settings.getSortOrder());
        assertTrue(settings.isShowPreviews());
        assertTrue(settings.isConfirmDelete());
        assertFalse(settings.isAutoSave());
        // load() also ran the migration, which lifts the schema version from absent (read as 0) to
        // 2.
        assertEquals(2, preferences.getInt(SettingsKeys.KEY_SCHEMA_VERSION, 0));
    }

    @Test
    public void migrationKeepsPresentValuesAndLeavesTheCurrentSchemaAlone() {
        preferences.edit()
                .putBoolean(SettingsKeys.KEY_DARK_THEME, true)
                .putString(SettingsKeys.KEY_THEME_MODE, ThemeMode.LIGHT.name())
                .putBoolean(SettingsKeys.KEY_SHOW_PREVIEWS, false)
                .commit();
        // Both the legacy dark flag and an explicit LIGHT mode are present. The explicit value
        // survives, so the flag only fills a missing theme.
        SettingsMigrator.migrateIfNeeded(preferences);
        assertEquals(ThemeMode.LIGHT.name(), preferences.getString(SettingsKeys.KEY_THEME_MODE, null));
        assertFalse(preferences.getBoolean(SettingsKeys.KEY_SHOW_PREVIEWS, true));

        // With the schema already at 2 and no other keys, migration must do nothing, so no theme
        // mode key appears.
        preferences.edit().clear().putInt(SettingsKeys.KEY_SCHEMA_VERSION, 2).commit();
        SettingsMigrator.migrateIfNeeded(preferences);
        assertFalse(preferences.contains(SettingsKeys.KEY_THEME_MODE));
    }

    @Test
    public void unknownOrMissingNamesFallBackToTheDefaults() {
        assertEquals(ThemeMode.SYSTEM, ThemeMode.fromName(null));
        assertEquals(ThemeMode.SYSTEM, ThemeMode.fromName("PURPLE"));
        assertEquals(ThemeMode.DARK, ThemeMode.fromName("DARK"));
        assertEquals(FontScale.NORMAL, FontScale.fromName("giant"));
        assertEquals(FontScale.SMALL, FontScale.fromName("SMALL"));
        // An unknown stored sort name does not fail the load; the order falls back to RECENT.
        preferences.edit().putString(SettingsKeys.KEY_SORT_ORDER, "SIDEWAYS").commit();
        assertEquals(NoteSortOrder.RECENT, new SettingsStore(context).load().getSortOrder());
    }
}
