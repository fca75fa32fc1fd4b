/*
 * Drives the main list screen from app start. Each test restarts the app and seeds three notes
 * whose update times 1000, 2000 and 3000 give different orders by recency, age and title. It then
 * launches and reads titles back through the list's adapter. Views are reached by child index from
 * the root: child 0 is the search field, and child 1 holds the list at 0 and the empty state at 1.
 * A search only filters after the main looper is advanced by the debounce delay.
 */
package org.miretra.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miretra.internal.AppStart;
import org.miretra.internal.data.Note;
import org.miretra.internal.data.NoteRepository;
import org.miretra.internal.data.NoteSortOrder;
import org.miretra.internal.settings.SettingsStore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The list screen's jobs, run from the app's start: list, search and sort. */
@RunWith(RobolectricTestRunner.class)
public class ListSearchSortTest {

    private Activity main;

    @Before
    public void seedNotes() throws Exception {
        AppStart.restart();
        NoteRepository repository = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.upsert(new Note(1L, "Cherry", "taxes are due", "", false, false, 1000L));
        repository.upsert(new Note(2L, "Apple", "buy milk", "", false, false, 2000L));
        repository.upsert(new Note(3L, "Banana", "call home", "", false, false, 3000L));
    }

    private ListView list() {
        return AppStart.child(AppStart.root(main), 1, 0);
    }

    private EmptyStateView empty() {
        return AppStart.child(AppStart.root(main), 1, 1);
    }

    /**
     * Titles come from the adapter's items rather than row views, so they follow the list's data
     * order.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            titles.add(((Note) list().getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void listHidesArchivedNotesAndShowsTheSavedOrderPinnedFirstWithPreviews() throws Exception {
        NoteRepository repository = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.upsert(new Note(4L, "Date", "archived", "", false, true, 4000L));
        repository.upsert(new Note(5L, "Elder", "pinned", "", true, false, 500L));
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        store.save(store.load().withSortOrder(NoteSortOrder.OLDEST));
        main = AppStart.launch();

        // Under OLDEST the pinned Elder (500) still leads. The rest follow by time 1000, 2000,
        // 3000, and the archived Date is left out.
        assertEquals(Arrays.asList("Elder", "Cherry", "Apple", "Banana"), titles());
        // Row 1 is Cherry. Its second child, the preview line, is visible because previews were
        // not turned off.
        ViewGroup row = (ViewGroup) list().getAdapter().getView(1, null, list());
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
        assertFalse(empty().isShowing());
    }

    @Test
    public void searchNarrowsAfterTheDelayShowsEmptyStateAndClosesBackToTheWholeList() throws Exception {
        main = AppStart.launch();
        EditText field = AppStart.child(AppStart.root(main), 0);
        AppStart.choose(main, MenuIds.SEARCH);
        assertEquals(View.VISIBLE, field.getVisibility());

        field.setText("milk");
        // Typing alone changes nothing: all 3 notes stay until the debounce delay passes.
        assertEquals(3, list().getAdapter().getCount());
        ShadowLooper.idleMainLooper(UiConstants.SEARCH_DEBOUNCE_MS, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("Apple"), titles());
        // A note added during an active search shows up after a plain looper idle, filtered by the
        // same query. Its body starts with 40 copies of U+0130, whose lowercase form in Java is
        // two chars, so "milk" must still be found after text that grows when lowercased. Its time
        // of 500 puts it after Apple.
        NoteRepository.getInstance(main).upsert(new Note(4L, "Dotted", "\u0130".repeat(40) + " milk", "", false, false, 500L));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Apple", "Dotted"), titles());

        field.setText("nothing like it");
        ShadowLooper.idleMainLooper(UiConstants.SEARCH_DEBOUNCE_MS, TimeUnit.MILLISECONDS);
        // A query matching nothing leaves the adapter empty and shows the empty state.
        assertEquals(0, list().getAdapter().getCount());
        assertTrue(empty().isShowing());

        // Choosing search again closes it: the field hides, its text is cleared and all 4 notes
        // return.
        AppStart.choose(main, MenuIds.SEARCH);
        ShadowLooper.idleMainLooper(UiConstants.SEARCH_DEBOUNCE_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, field.getVisibility());
        assertEquals("", field.getText().toString());
        assertEquals(4, list().getAdapter().getCount());
        assertFalse(empty().isShowing());
    }

    @Test
    public void sortCyclesTheOrderSavesItAndSettingsShowsTheSame() throws Exception {
        main = AppStart.launch();
        // With no saved order, the list is most recent first: 3000, 2000, 1000.
        assertEquals(Arrays.asList("Banana", "Apple", "Cherry"), titles());

        // Each SORT press steps to the next order, RECENT to OLDEST then to TITLE, and saves it.
        AppStart.choose(main, MenuIds.SORT);
        assertEquals(Arrays.asList("Cherry", "Apple", "Banana"), titles());
        AppStart.choose(main, MenuIds.SORT);
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), titles());
        assertEquals(NoteSortOrder.TITLE, new SettingsStore(main).load().getSortOrder());

        AppStart.choose(main, MenuIds.SETTINGS);
        // The Settings screen opened from the menu reads the same saved order.
        SettingsActivity settings = (SettingsActivity) AppStart.follow(main);
        assertEquals(NoteSortOrder.TITLE, settings.currentSortOrder());
    }
}
