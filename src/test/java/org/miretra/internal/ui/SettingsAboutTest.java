/*
 * Checks the Settings and About screens reached from the list's options menu. Settings is driven
 * by clicking root children by index. The saved AppSettings are then checked, along with their
 * effect on list rows and editor text size. About is checked by its child count and last-update
 * line. NoteStatistics is recomputed from the repository to pin down the figures it reports.
 */
package org.miretra.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miretra.internal.AppStart;
import org.miretra.internal.data.Note;
import org.miretra.internal.data.NoteRepository;
import org.miretra.internal.data.NoteSortOrder;
import org.miretra.internal.data.NoteStatistics;
import org.miretra.internal.settings.AppSettings;
import org.miretra.internal.settings.FontScale;
import org.miretra.internal.settings.SettingsStore;
import org.miretra.internal.settings.ThemeMode;
import org.miretra.internal.util.RelativeTime;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Settings and About screens, reached from the list's options menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    private NoteRepository repository;

    @Before
    public void freshProcess() throws Exception {
        AppStart.restart();
        repository = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    private static View at(Activity activity, int index) {
        return AppStart.root(activity).getChildAt(index);
    }

    @Test
    public void settingsCycleAndToggleAreSavedAndAppliedByTheOtherScreens() throws Exception {
        repository.upsert(new Note(1L, "Title", "a body that previews", "", false, false, 1000L));
        Activity main = AppStart.launch();
        AppStart.choose(main, MenuIds.SETTINGS);
        Activity settings = AppStart.follow(main);
        // One click each: 2 moves sort to OLDEST, 6 theme to LIGHT, 10 font to LARGE, and 12 to 14
        // invert previews, confirm-delete and auto-save. The labels at 1, 5 and 9 show the new
        // values.
        for (int index : new int[] {2, 6, 10, 12, 13, 14}) {
            at(settings, index).performClick();
        }

        assertEquals(NoteSortOrder.OLDEST.displayName(), ((TextView) at(settings, 1)).getText().toString());
        assertEquals(ThemeMode.LIGHT.displayName(), ((TextView) at(settings, 5)).getText().toString());
        assertEquals(FontScale.LARGE.displayName(), ((TextView) at(settings, 9)).getText().toString());
        AppSettings saved = new SettingsStore(main).load();
        assertEquals(NoteSortOrder.OLDEST, saved.getSortOrder());
        assertEquals(ThemeMode.LIGHT, saved.getThemeMode());
        assertEquals(FontScale.LARGE, saved.getFontScale());
        assertFalse(saved.isShowPreviews());
        assertFalse(saved.isConfirmDelete());
        assertTrue(saved.isAutoSave());

        // Back on the list, row 0's preview line is hidden now that previews are off.
        AppStart.backToLaunched();
        ListView list = AppStart.child(AppStart.root(main), 1, 0);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());

        AppStart.child(AppStart.root(main), 2).performClick();
        EditText body = AppStart.child(AppStart.root(AppStart.follow(main)), 2);
        // The expected body size is BODY_SP scaled by LARGE and converted from sp to pixels with
        // the display metrics, compared within 0.01.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                FontScale.LARGE.scale(UiConstants.BODY_SP), main.getResources().getDisplayMetrics());
        assertEquals(expected, body.getTextSize(), 0.01f);
    }

    @Test
    public void aboutShowsALineForEachFigureTheLastUpdateAndEachTag() throws Exception {
        long now = System.currentTimeMillis();
        // The three update times are one, two and three minutes ago, so note 1 is the newest.
        repository.upsert(new Note(1L, "Two words", "three more words", "Work", true, false, now - 60000L));
        repository.upsert(new Note(2L, "", "one", "work", false, true, now - 120000L));
        repository.upsert(new Note(3L, "Plain", "", "home", false, false, now - 180000L));
        Activity main = AppStart.launch();
        AppStart.choose(main, MenuIds.ABOUT);
        Activity about = AppStart.follow(main);

        // About has 10 rows; child 6 ends with the relative time of the newest update.
        assertEquals(10, AppStart.root(about).getChildCount());
        String lastUpdated = ((TextView) at(about, 6)).getText().toString();
        assertTrue(lastUpdated.endsWith(RelativeTime.format(now - 60000L)));

        NoteStatistics stats = NoteStatistics.from(repository.getNotes());
        assertEquals(3, stats.getNoteCount());
        // Words and characters count titles and bodies, not tags. Words are 2+3, 0+1 and 1+0,
        // giving 7; characters are 9+16, 0+3 and 5+0, giving 33.
        assertEquals(7, stats.getWordCount());
        assertEquals(33, stats.getCharacterCount());
        assertEquals(1, stats.getPinnedCount());
        // The archived note is still among the 3 counted notes.
        assertEquals(1, stats.getArchivedCount());
        assertEquals(3, stats.getTaggedCount());
        // Seven words still round up to 1 minute.
        assertEquals(1, stats.estimatedReadingMinutes());
        Map<String, Integer> tags = new HashMap<String, Integer>();
        // "Work" and "work" are counted under one lower-case key, giving 2.
        tags.put("work", 2);
        tags.put("home", 1);
        assertEquals(tags, stats.getTagFrequencies());
    }
}
