/*
 * Process-wide singleton that holds every note in an in-memory list, loaded once from
 * NotePreferencesStore and written back in full after each change. Every change follows the same
 * path: upsert, delete and clearAll, plus pin and archive through upsert. Where a note is replaced
 * or removed, a history snapshot is recorded first. Then the cache changes, and persist re-sorts
 * it, rebuilds the pinned index and saves. Last, a NoteEvent is posted to listeners through
 * UiThread. Reads return copies of the list but the cached Note objects themselves.
 */
package org.miretra.internal.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.miretra.internal.b;
import org.miretra.internal.util.IdGenerator;
import org.miretra.internal.util.UiThread;

public final class NoteRepository {

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile NoteRepository instance;

    private final NoteStore store;

    private final List<Note> cache;

    private final List<NoteChangeListener> listeners = new CopyOnWriteArrayList<NoteChangeListener>();

    private final NoteHistory history = new NoteHistory();

    private final PinnedNoteIndex pinnedIndex = new PinnedNoteIndex();

    private NoteRepository(Context context) {
        this.store = new NotePreferencesStore(context);
        // Copying into an ArrayList lets the cache be sorted and changed whatever list type load
        // returns.
        this.cache = new ArrayList<Note>(store.load());
        // Passes the highest loaded id to IdGenerator.ensureAbove, or 0 when no note has a
        // positive id.
        seedIdGenerator();
        sortByRecency();
        pinnedIndex.rebuild(cache);
    }

    public static NoteRepository getInstance(Context context) {
        // The first check avoids locking once the instance exists. The second keeps two threads
        // from both constructing it. Contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (NoteRepository.class) {
                if (instance == null) {
                    instance = new NoteRepository(context);
                }
            }
        }
        return instance;
    }

    private void notifyListeners(final NoteEvent event) {
        // CopyOnWriteArrayList lets a listener add or remove listeners while events are being
        // delivered.
        UiThread.run(new Runnable() {
            @Override
            public void run() {
                for (NoteChangeListener listener : listeners) {
                    listener.onNotesChanged(event);
                }
            }
        });
    }

    private void persist() {
        // Sorting before saving keeps the stored order the same as the cache order.
        sortByRecency();
        pinnedIndex.rebuild(cache);
        store.save(cache);
    }

    private void seedIdGenerator() {
        long highest = 0L;
        for (Note note : cache) {
            if (note.getId() > highest) {
                highest = note.getId();
            }
        }
        IdGenerator.ensureAbove(highest);
    }

    private void sortByRecency() {
        Collections.sort(cache, new Comparator<Note>() {
            @Override
            public int compare(Note left, Note right) {
                // Pinned notes come first, then the newest updatedAt. A pinned note at 100
                // precedes an unpinned one at 300, and two unpinned notes at 300 and 200 keep that
                // order.
                if (left.isPinned() != right.isPinned()) {
                    return left.isPinned() ? -1 : 1;
                }
                return Long.compare(right.getUpdatedAt(), left.getUpdatedAt());
            }
        });
    }

    public void addListener(NoteChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public Note archive(long noteId, boolean archived) {
        Note note = findById(noteId);
        if (note == null) {
            return null;
        }
        // Going through upsert brings the history snapshot, the save and an updated event.
        Note updated = note.withArchived(archived).touched();
        upsert(updated);
        return updated;
    }

    public void clearAll() {
        // History is cleared as well, so no snapshots survive a full clear.
        this.cache.clear();
        this.history.clearAll();
        persist();
        notifyListeners(NoteEvent.cleared());
    }

    public void delete(long noteId) {
        for (int index = 0; index < cache.size(); index++) {
            if (cache.get(index).getId() == noteId) {
                // The snapshot is taken before removal, so the deleted content stays in history
                // under its id. An unknown id changes nothing and sends no event.
                history.record(cache.get(index), b.a(new byte[]{}, new byte[]{}));
                cache.remove(index);
                persist();
                notifyListeners(NoteEvent.deleted(noteId));
                return;
            }
        }
    }

    public Note findById(long noteId) {
        // Linear scan that returns the cached instance itself.
        for (Note note : cache) {
            if (note.getId() == noteId) {
                return note;
            }
        }
        return null;
    }

    public NoteHistory getHistory() {
        return history;
    }

    public List<Note> getNotes() {
        // The list is copied, but its elements are the same Note objects.
        return new ArrayList<Note>(cache);
    }

    public PinnedNoteIndex getPinnedIndex() {
        return pinnedIndex;
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public Note pin(long noteId, boolean pinned) {
        Note note = findById(noteId);
        if (note == null) {
            return null;
        }
        Note updated = note.withPinned(pinned).touched();
        upsert(updated);
        return updated;
    }

    public void removeListener(NoteChangeListener listener) {
        listeners.remove(listener);
    }

    public int size() {
        return cache.size();
    }

    public NoteCollectionSnapshot snapshot() {
        return new NoteCollectionSnapshot(cache);
    }

    public void upsert(Note note) {
        if (note == null) {
            return;
        }
        for (int index = 0; index < cache.size(); index++) {
            // A matching id replaces the note in place after its old version is recorded. persist
            // then moves it to its sorted position.
            if (cache.get(index).getId() == note.getId()) {
                history.record(cache.get(index), b.a(new byte[]{}, new byte[]{}));
                cache.set(index, note);
                persist();
                notifyListeners(NoteEvent.updated(note.getId()));
                return;
            }
        }
        // A new note is appended without any history entry.
        cache.add(note);
        persist();
        notifyListeners(NoteEvent.inserted(note.getId()));
    }

    /** Convenience query path that funnels everything through {@link NoteQuery}. */
    public List<Note> getNotes(NoteQuery query) {
        // A null query returns every note, archived included. NoteQuery.empty() would exclude
        // archived notes.
        if (query == null || query.isUnconstrained()) {
            return getNotes();
        }
        List<Note> filtered = new ArrayList<Note>();
        for (Note note : cache) {
            if (query.matches(note)) {
                filtered.add(note);
            }
        }
        return filtered;
    }
}
