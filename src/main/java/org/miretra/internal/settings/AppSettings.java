/*
 * Holds an immutable set of list and display preferences; each with method returns a new copy with
 * one field changed. The constructor replaces a null sort order, theme mode or font scale with
 * RECENT, SYSTEM or NORMAL. Darkness is held twice, as a legacy boolean and as a ThemeMode.
 * withDarkTheme and withThemeMode keep the two in step, but the full constructor takes them as
 * given.
 */
package org.miretra.internal.settings;

import org.miretra.internal.data.NoteSortOrder;

/** Immutable user preferences for list presentation and behavior. */
public final class AppSettings {
    private final NoteSortOrder sortOrder;
    private final boolean darkTheme;
    private final ThemeMode themeMode;
    private final FontScale fontScale;
    private final boolean showPreviews;
    private final boolean confirmDelete;
    private final boolean autoSave;

    /**
     * Besides the given sort order and dark flag, the other fields get the same values as
     * defaults().
     */
    public AppSettings(NoteSortOrder sortOrder, boolean darkTheme) {
        this(sortOrder, darkTheme, ThemeMode.SYSTEM, FontScale.NORMAL, true, true, false);
    }

    public AppSettings(
            NoteSortOrder sortOrder,
            boolean darkTheme,
            ThemeMode themeMode,
            FontScale fontScale,
            boolean showPreviews,
            boolean confirmDelete,
            boolean autoSave) {
        this.sortOrder = sortOrder == null ? NoteSortOrder.RECENT : sortOrder;
        this.darkTheme = darkTheme;
        this.themeMode = themeMode == null ? ThemeMode.SYSTEM : themeMode;
        this.fontScale = fontScale == null ? FontScale.NORMAL : fontScale;
        this.showPreviews = showPreviews;
        this.confirmDelete = confirmDelete;
        this.autoSave = autoSave;
    }

    public static AppSettings defaults() {
        return new AppSettings(
                NoteSortOrder.RECENT,
                false,
                ThemeMode.SYSTEM,
                FontScale.NORMAL,
                true,
                true,
                false);
    }

    public FontScale getFontScale() {
        return fontScale;
    }

    public NoteSortOrder getSortOrder() {
        return sortOrder;
    }

    public ThemeMode getThemeMode() {
        return themeMode;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public boolean isConfirmDelete() {
        return confirmDelete;
    }

    public boolean isDarkTheme() {
        // Either source makes this true, so dark=true with mode SYSTEM still reports dark.
        return darkTheme || themeMode == ThemeMode.DARK;
    }

    public boolean isShowPreviews() {
        return showPreviews;
    }

    public AppSettings withAutoSave(boolean value) {
        return new AppSettings(sortOrder, darkTheme, themeMode, fontScale, showPreviews, confirmDelete, value);
    }

    public AppSettings withConfirmDelete(boolean value) {
        return new AppSettings(sortOrder, darkTheme, themeMode, fontScale, showPreviews, value, autoSave);
    }

    public AppSettings withDarkTheme(boolean value) {
        // Turning dark off picks LIGHT, not SYSTEM.
        ThemeMode mode = value ? ThemeMode.DARK : ThemeMode.LIGHT;
        return new AppSettings(sortOrder, value, mode, fontScale, showPreviews, confirmDelete, autoSave);
    }

    public AppSettings withFontScale(FontScale scale) {
        // A null scale becomes NORMAL through the constructor.
        return new AppSettings(sortOrder, darkTheme, themeMode, scale, showPreviews, confirmDelete, autoSave);
    }

    public AppSettings withShowPreviews(boolean value) {
        return new AppSettings(sortOrder, darkTheme, themeMode, fontScale, value, confirmDelete, autoSave);
    }

    public AppSettings withSortOrder(NoteSortOrder order) {
        // A null order becomes RECENT through the constructor.
        return new AppSettings(order, darkTheme, themeMode, fontScale, showPreviews, confirmDelete, autoSave);
    }

    public AppSettings withThemeMode(ThemeMode mode) {
        // SYSTEM, LIGHT or null all clear the dark flag, and a null mode is then stored as SYSTEM.
        boolean dark = mode == ThemeMode.DARK;
        return new AppSettings(sortOrder, dark, mode, fontScale, showPreviews, confirmDelete, autoSave);
    }
}
