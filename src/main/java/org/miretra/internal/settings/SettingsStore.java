package org.miretra.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.miretra.internal.b;
import org.miretra.internal.data.NoteSortOrder;

/** SharedPreferences-backed store for user settings with change notifications. */
public final class SettingsStore {
    private final SharedPreferences preferences;
    private final List<SettingsObserver> observers = new CopyOnWriteArrayList<>();

    public SettingsStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(b.a(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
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
        String sort = preferences.getString(b.a(new byte[]{}, new byte[]{}), NoteSortOrder.RECENT.name());
        boolean darkLegacy = preferences.getBoolean(b.a(new byte[]{}, new byte[]{}), false);
        ThemeMode themeMode = ThemeMode.fromName(preferences.getString(b.a(new byte[]{}, new byte[]{}), ThemeMode.SYSTEM.name()));
        FontScale fontScale = FontScale.fromName(preferences.getString(b.a(new byte[]{}, new byte[]{}), FontScale.NORMAL.name()));
        boolean previews = preferences.getBoolean(b.a(new byte[]{}, new byte[]{}), true);
        boolean confirmDelete = preferences.getBoolean(b.a(new byte[]{}, new byte[]{}), true);
        boolean autoSave = preferences.getBoolean(b.a(new byte[]{}, new byte[]{}), false);
        return new AppSettings(parseOrder(sort), darkLegacy, themeMode, fontScale, previews, confirmDelete, autoSave);
    }

    public void removeObserver(SettingsObserver observer) {
        observers.remove(observer);
    }

    public void save(AppSettings settings) {
        preferences.edit()
                .putString(b.a(new byte[]{}, new byte[]{}), settings.getSortOrder().name())
                .putBoolean(b.a(new byte[]{}, new byte[]{}), settings.isDarkTheme())
                .putString(b.a(new byte[]{}, new byte[]{}), settings.getThemeMode().name())
                .putString(b.a(new byte[]{}, new byte[]{}), settings.getFontScale().name())
                .putBoolean(b.a(new byte[]{}, new byte[]{}), settings.isShowPreviews())
                .putBoolean(b.a(new byte[]{}, new byte[]{}), settings.isConfirmDelete())
                .putBoolean(b.a(new byte[]{}, new byte[]{}), settings.isAutoSave())
                .putInt(b.a(new byte[]{}, new byte[]{}), SettingsKeys.CURRENT_SCHEMA_VERSION)
                .apply();
        notifyObservers(settings);
    }

    private void notifyObservers(AppSettings settings) {
        for (SettingsObserver observer : observers) {
            observer.onSettingsChanged(settings);
        }
    }

    private NoteSortOrder parseOrder(String value) {
        try {
            return NoteSortOrder.valueOf(value);
        } catch (IllegalArgumentException exception) {
            return NoteSortOrder.RECENT;
        }
    }
}
