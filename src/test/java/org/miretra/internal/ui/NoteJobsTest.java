/*
 * Exercises the note editor from the main list. Each test restarts the app, optionally seeds
 * notes, launches, then opens an editor with the create button (root child 2) or a row click and
 * follows the started activity. In the editor, root children 0, 1 and 2 are the title, tag and
 * body fields, and child 3 holds the actions: save at 0, pin at 1, delete at 2. Results are
 * checked against the shared NoteRepository, the list adapter, toasts, dialogs and whether the
 * editor is finishing. Timed behaviour is driven by advancing the main looper.
 */
package org.miretra.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miretra.internal.AppStart;
import org.miretra.internal.data.Note;
import org.miretra.internal.data.NoteRepository;
import org.miretra.internal.data.NoteValidator;
import org.miretra.internal.settings.SettingsStore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The note jobs, each run from the app's start: create, edit, refuse, pin, delete, auto-save, keep. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {

    private Activity main;

    @Before
    public void startApp() throws Exception {
        AppStart.restart();
    }

    private NoteRepository repository() {
        return NoteRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    private ListView list() {
        return AppStart.child(AppStart.root(main), 1, 0);
    }

    /** Taps the create button and returns the editor it opens. */
    private Activity create() throws Exception {
        // The explicit Button type argument fixes what child() is cast to, so performClick is
        // available.
        AppStart.<Button>child(AppStart.root(main), 2).performClick();
        return AppStart.follow(main);
    }

    /** Taps the list's row at {@code position} and returns the editor it opens. */
    private Activity open(int position) throws Exception {
        // performItemClick needs a row view and an id, so both are taken from the adapter for that
        // position.
        View row = list().getAdapter().getView(position, null, list());
        list().performItemClick(row, position, list().getAdapter().getItemId(position));
        return AppStart.follow(main);
    }

    private static EditText field(Activity editor, int index) {
        return AppStart.child(AppStart.root(editor), index);
    }

    private static Button action(Activity editor, int index) {
        return AppStart.child(AppStart.root(editor), 3, index);
    }

    private static void type(Activity editor, String title, String tag, String body) {
        field(editor, 0).setText(title);
        field(editor, 1).setText(tag);
        field(editor, 2).setText(body);
    }

    /**
     * Notes go in before launch so the list starts with them.
     */
    private void seed(Note... notes) throws Exception {
        for (Note note : notes) {
            repository().upsert(note);
        }
        main = AppStart.launch();
    }

    @Test
    public void createStoresTheTypedNoteAndListsIt() throws Exception {
        main = AppStart.launch();
        Activity editor = create();
        type(editor, "Groceries", "home", "milk and eggs");
        action(editor, 0).performClick();

        // Saving finishes the editor, stores exactly the typed note, and the list shows one row.
        assertTrue(editor.isFinishing());
        List<Note> notes = repository().getNotes();
        assertEquals(1, notes.size());
        assertEquals("Groceries", notes.get(0).getTitle());
        assertEquals("home", notes.get(0).getPrimaryTag());
        assertEquals("milk and eggs", notes.get(0).getBody());
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void tappingARowOpensThatNoteAndSaveUpdatesItKeepingHistory() throws Exception {
        // Note arguments run id, title, body, tag, pinned, archived, update time, as the editor
        // fields read back.
        seed(new Note(7L, "Plan", "draft one", "work", false, false, 1000L));
        Activity editor = open(0);
        assertEquals("Plan", field(editor, 0).getText().toString());
        assertEquals("work", field(editor, 1).getText().toString());
        assertEquals("draft one", field(editor, 2).getText().toString());

        field(editor, 2).setText("draft two");
        action(editor, 0).performClick();

        assertEquals(1, repository().size());
        assertEquals("draft two", repository().findById(7L).getBody());
        // The edit updates note 7 in place, and the pre-edit body is kept in the history for that
        // id.
        assertEquals("draft one", repository().getHistory().latest(7L).getBody());
    }

    @Test
    public void emptyNoteIsRefusedWithTheValidatorsMessage() throws Exception {
        main = AppStart.launch();
        Activity editor = create();
        // Saving with every field empty is refused: the editor stays open and nothing is stored.
        action(editor, 0).performClick();

        assertFalse(editor.isFinishing());
        assertTrue(repository().isEmpty());
        // The toast repeats the validator's own message for an empty title and body.
        assertEquals(NoteValidator.validate("", "").getMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinnedNoteIsSavedListedFirstAndMarked() throws Exception {
        // Newer's time is a minute in the future, so by recency alone it would come first.
        seed(new Note(1L, "Newer", "b", "", false, false, System.currentTimeMillis() + 60000L));
        Activity editor = create();
        type(editor, "Older", "", "a");
        // Pin is toggled before save, so the note is stored pinned and leads the list despite
        // being older.
        action(editor, 1).performClick();
        action(editor, 0).performClick();

        Note first = (Note) list().getAdapter().getItem(0);
        assertEquals("Older", first.getTitle());
        assertTrue(first.isPinned());
        ViewGroup row = (ViewGroup) list().getAdapter().getView(0, null, list());
        String shown = AppStart.<TextView>child(row, 0).getText().toString();
        // The pinned row shows its title with a prefix, while the unpinned row below shows the
        // bare title.
        assertTrue(shown.endsWith("Older") && !shown.equals("Older"));
        ViewGroup plain = (ViewGroup) list().getAdapter().getView(1, null, list());
        assertEquals("Newer", AppStart.<TextView>child(plain, 0).getText().toString());
    }

    @Test
    public void deleteShowsForSavedNotesAndAsksFirstUnlessConfirmIsOff() throws Exception {
        seed(new Note(3L, "Old", "x", "", false, false, 1000L));
        // A new note's editor hides delete.
        assertEquals(View.GONE, action(create(), 2).getVisibility());

        Activity editor = open(0);
        action(editor, 2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation keeps the note; the looper runs so any posted work finishes
        // before the count is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, repository().size());
        action(editor, 2).performClick();
        // Confirming deletes the note and finishes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(repository().isEmpty());
        assertTrue(editor.isFinishing());

        SettingsStore store = new SettingsStore(main);
        store.save(store.load().withConfirmDelete(false));
        repository().upsert(new Note(4L, "Other", "y", "", false, false, 1000L));
        // Clearing the last dialog means the null check below only sees a dialog from the next
        // click.
        ShadowAlertDialog.reset();
        // With confirm-delete saved as off, delete acts at once without asking.
        action(open(0), 2).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(repository().isEmpty());
    }

    @Test
    public void autoSaveStoresEditsOfSavedNotesAfterTheIntervalButWaitsForNewOnes() throws Exception {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        store.save(store.load().withAutoSave(true));
        seed(new Note(5L, "Auto", "before", "", false, false, 1000L));

        Activity editor = open(0);
        field(editor, 2).setText("after");
        // Right after typing, the stored body is unchanged.
        assertEquals("before", repository().findById(5L).getBody());
        // One throttle interval later the edit is stored while the editor stays open; a later tag
        // edit is stored the same way.
        ShadowLooper.idleMainLooper(UiConstants.AUTO_SAVE_THROTTLE_MS, TimeUnit.MILLISECONDS);
        assertEquals("after", repository().findById(5L).getBody());
        assertFalse(editor.isFinishing());
        field(editor, 1).setText("tagged");
        ShadowLooper.idleMainLooper(UiConstants.AUTO_SAVE_THROTTLE_MS, TimeUnit.MILLISECONDS);
        assertEquals("tagged", repository().findById(5L).getPrimaryTag());

        // A new, never-saved note is not auto-saved even after 5 seconds, so the count stays 1.
        type(create(), "Fresh", "", "unsaved");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, repository().size());
    }

    @Test
    public void notesComeBackAfterARestartAndNewIdsStayAboveThem() throws Exception {
        seed(new Note(500L, "Kept", "body", "tag", true, false, 1000L));
        // After a second restart the note is found again, with its tag and pin intact.
        AppStart.restart();
        main = AppStart.launch();

        Note kept = repository().findById(500L);
        assertEquals("Kept", kept.getTitle());
        assertEquals("tag", kept.getPrimaryTag());
        assertTrue(kept.isPinned());
        Activity editor = create();
        type(editor, "New", "", "");
        action(editor, 0).performClick();
        assertEquals(2, list().getAdapter().getCount());
        // Row 1 is the new note (the pinned Kept is row 0), and its id is above 500.
        assertTrue(list().getAdapter().getItemId(1) > 500L);
    }
}
