/*
 * Checks the first screen: launching yields MainActivity with an empty list and the empty state
 * showing. Notes upserted afterwards appear once the main looper runs, with no relaunch.
 */
package org.miretra.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miretra.internal.AppStart;
import org.miretra.internal.data.Note;
import org.miretra.internal.data.NoteRepository;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() throws Exception {
        AppStart.restart();
    }

    @Test
    public void launcherShowsEmptyStateThenARowForEachSavedNote() throws Exception {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof MainActivity);
        // Root child 1 holds the list at 0 and the empty-state view at 1.
        ListView list = AppStart.child(AppStart.root(activity), 1, 0);
        EmptyStateView empty = AppStart.child(AppStart.root(activity), 1, 1);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(empty.isShowing());

        NoteRepository repository = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.upsert(new Note(1L, "First", "one", "", false, false, 1000L));
        repository.upsert(new Note(2L, "Second", "two", "", false, false, 2000L));
        // The main looper is idled before the recheck, so the same list and empty view must
        // reflect the two upserts without a new launch.
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getAdapter().getCount());
        assertFalse(empty.isShowing());
    }
}
