package org.miretra.internal.settings;

/** Receives callbacks when settings change through SettingsStore. */
public interface SettingsObserver {
    void onSettingsChanged(AppSettings settings);
}
