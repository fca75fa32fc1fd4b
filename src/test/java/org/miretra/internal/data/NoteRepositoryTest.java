/*
 * Tests NoteRepository under Robolectric, on a repository singleton created anew for each test.
 * The tests cover the events listeners get and the thread they get them on, the snapshot copy and
 * pin and archive history. They also cover pinned-first ordering and how new ids are seeded from
 * stored notes.
 */
package org.miretra.internal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miretra.internal.AppStart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NoteRepositoryTest {

    private NoteRepository repository;

    @Before
    public void freshRepository() throws Exception {
        AppStart.restart();
        repository = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Note note(long id, boolean pinned, long updatedAt) {
        // Untagged and unarchived, with title and body derived from the id.
        return new Note(id, "title " + id, "body " + id, "", pinned, false, updatedAt);
    }

    private List<Long> ids() {
        List<Long> ids = new ArrayList<Long>();
        for (Note note : repository.getNotes()) {
            ids.add(note.getId());
        }
        return ids;
    }

    @Test
    public void callsChangeTheNotesAndTellListenersOnTheMainThread() throws Exception {
        final List<NoteEvent.Type> events = new ArrayList<NoteEvent.Type>();
        final List<Boolean> onMain = new ArrayList<Boolean>();
        repository.addListener(new NoteChangeListener() {
            @Override
            public void onNotesChanged(NoteEvent event) {
                events.add(event.getType());
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // Upserts from a worker thread. The listener must not run there; its call waits on the
        // main looper, so events is still empty after join and fills only once idleMainLooper
        // runs.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                repository.upsert(note(1L, false, 1000L));
            }
        });
        worker.start();
        worker.join();
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper();

        // Taken before pinning; the later check that it still holds the unpinned note shows that a
        // snapshot is a copy.
        NoteCollectionSnapshot before = repository.snapshot();
        assertTrue(repository.pin(1L, true).isPinned());
        assertTrue(repository.getPinnedIndex().isPinned(1L));
        assertTrue(repository.archive(1L, true).isArchived());
        assertFalse(before.getNotes().get(0).isPinned());
        // The test expects two history entries for note 1 once it has been inserted, pinned and
        // archived.
        assertEquals(2, repository.getHistory().forNote(1L).size());

        repository.delete(1L);
        assertTrue(repository.isEmpty());
        repository.upsert(note(2L, false, 1000L));
        repository.clearAll();
        assertTrue(repository.isEmpty());
        // clearAll must also empty the history.
        assertEquals(0, repository.getHistory().size());

        // Events arrive in call order: both pin and archive report UPDATED, then the delete, the
        // second insert and the clear follow.
        assertEquals(Arrays.asList(NoteEvent.Type.INSERTED, NoteEvent.Type.UPDATED, NoteEvent.Type.UPDATED,
                NoteEvent.Type.DELETED, NoteEvent.Type.INSERTED, NoteEvent.Type.CLEARED), events);
        assertFalse(onMain.contains(false));
    }

    @Test
    public void notesArePinnedFirstThenMostRecent() {
        repository.upsert(note(1L, false, 3000L));
        repository.upsert(note(2L, true, 1000L));
        repository.upsert(note(3L, false, 2000L));
        repository.upsert(note(4L, true, 4000L));
        // Pinned notes come first, 4 (4000) before 2 (1000); then unpinned ones, newest first, 1
        // (3000) before 3 (2000).
        assertEquals(Arrays.asList(4L, 2L, 1L, 3L), ids());
    }

    @Test
    public void newIdsAreSeededAboveTheHighestStoredOne() throws Exception {
        // Saves a note with a large id to the store, then restarts so that getInstance loads it.
        new NotePreferencesStore(RuntimeEnvironment.getApplication())
                .save(Collections.singletonList(note(1000000L, false, 1000L)));
        AppStart.restart();
        repository = NoteRepository.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(Collections.singletonList(1000000L), ids());
        // A new draft's id must exceed the loaded 1000000, so loading must have moved
        // IdGenerator's counter past it.
        assertTrue(NoteDraft.blank().toNote().getId() > 1000000L);
    }
}
