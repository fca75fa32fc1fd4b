/*
 * Loads and saves AppSettings in a private SharedPreferences file, running the migration in the
 * constructor before any read. load falls back, key by key, to the same defaults as
 * AppSettings.defaults(). save writes every field plus the schema version, then calls each
 * observer on the caller's thread with the saved object. The observer list is copy-on-write, so
 * observers can register or unregister during a notification without breaking the loop.
 */
package org.miretra.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.miretra.internal.data.NoteSortOrder;

/** SharedPreferences-backed store for user settings with change notifications. */
public final class SettingsStore {
    private final SharedPreferences preferences;
    private final List<SettingsObserver> observers = new CopyOnWriteArrayList<>();

    public SettingsStore(Context context) {
        // The application context is used so that this store holds no reference to a shorter-lived
        // context.
        this.preferences = context.getApplicationContext().getSharedPreferences(SettingsKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SettingsMigrator.migrateIfNeeded(preferences);
    }

    public void addObserver(SettingsObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /** Snapshot of registered observers. */
    public List<SettingsObserver> getObservers() {
        return new ArrayList<>(observers);
    }

    public AppSettings load() {
        String sort = preferences.getString(SettingsKeys.KEY_SORT_ORDER, NoteSortOrder.RECENT.name());
        boolean darkLegacy = preferences.getBoolean(SettingsKeys.KEY_DARK_THEME, false);
        // The legacy flag and the mode are both passed on, so AppSettings.isDarkTheme is true if
        // either one says dark.
        ThemeMode themeMode = ThemeMode.fromName(preferences.getString(SettingsKeys.KEY_THEME_MODE, ThemeMode.SYSTEM.name()));
        FontScale fontScale = FontScale.fromName(preferences.getString(SettingsKeys.KEY_FONT_SCALE, FontScale.NORMAL.name()));
        boolean previews = preferences.getBoolean(SettingsKeys.KEY_SHOW_PREVIEWS, true);
        boolean confirmDelete = preferences.getBoolean(SettingsKeys.KEY_CONFIRM_DELETE, true);
        boolean autoSave = preferences.getBoolean(SettingsKeys.KEY_AUTO_SAVE, false);
        return new AppSettings(parseOrder(sort), darkLegacy, themeMode, fontScale, previews, confirmDelete, autoSave);
    }

    public void removeObserver(SettingsObserver observer) {
        // Removing an observer that was never added does nothing.
        observers.remove(observer);
    }

    public void save(AppSettings settings) {
        // The legacy key gets isDarkTheme(), so a DARK mode also stores the boolean as true.
        preferences.edit()
                .putString(SettingsKeys.KEY_SORT_ORDER, settings.getSortOrder().name())
                .putBoolean(SettingsKeys.KEY_DARK_THEME, settings.isDarkTheme())
                .putString(SettingsKeys.KEY_THEME_MODE, settings.getThemeMode().name())
                .putString(SettingsKeys.KEY_FONT_SCALE, settings.getFontScale().name())
                .putBoolean(SettingsKeys.KEY_SHOW_PREVIEWS, settings.isShowPreviews())
                .putBoolean(SettingsKeys.KEY_CONFIRM_DELETE, settings.isConfirmDelete())
                .putBoolean(SettingsKeys.KEY_AUTO_SAVE, settings.isAutoSave())
                .putInt(SettingsKeys.KEY_SCHEMA_VERSION, SettingsKeys.CURRENT_SCHEMA_VERSION)
                .apply();
        // Because apply has already updated the in-memory values, an observer that calls load gets
        // the new settings.
        notifyObservers(settings);
    }

    private void notifyObservers(AppSettings settings) {
        for (SettingsObserver observer : observers) {
            observer.onSettingsChanged(settings);
        }
    }

    private NoteSortOrder parseOrder(String value) {
        try {
            // A stored name that matches no constant, such as one from a renamed order, falls back
            // to RECENT.
            return NoteSortOrder.valueOf(value);
        } catch (IllegalArgumentException exception) {
            return NoteSortOrder.RECENT;
        }
    }
}
