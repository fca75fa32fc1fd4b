/*
 * Checks filtering, sorting and querying over three notes that differ in pin state, archived
 * state, tag case and update time.
 */
package org.miretra.internal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NoteFilterTest {

    private final Note report = new Note(1L, "Report", "q3 numbers", "work", false, false, 1000L);
    private final Note chores = new Note(2L, "chores", "numbers to call", "home", true, false, 2000L);
    /**
     * Archived, with a tag that differs from the first note's tag only in case.
     */
    private final Note old = new Note(3L, "Archive", "old numbers", "Work", false, true, 3000L);
    private final List<Note> all = Arrays.asList(report, chores, old);

    private static List<Long> ids(List<Note> notes) {
        List<Long> ids = new ArrayList<Long>();
        for (Note note : notes) {
            ids.add(note.getId());
        }
        return ids;
    }

    @Test
    public void filtersHonourArchivedPinnedTagsAndText() {
        assertEquals(Arrays.asList(1L, 2L), ids(NoteFilter.excludeArchived(all)));
        assertEquals(Arrays.asList(2L), ids(NoteFilter.onlyPinned(all)));
        // Tag matching trims and ignores case, so " WORK " finds both "work" and "Work"; a blank
        // tag leaves all three notes in.
        assertEquals(Arrays.asList(1L, 3L), ids(NoteFilter.byTag(all, " WORK ")));
        assertEquals(3, NoteFilter.byTag(all, " ").size());
        // Matching ignores case, yet note 3 is expected to be left out though its body contains
        // "numbers", being archived.
        assertEquals(Arrays.asList(1L, 2L), ids(NoteFilter.query(all, "NUMBERS")));
        // Distinct tags are expected to keep their case and their first-appearance order.
        assertEquals(Arrays.asList("work", "home", "Work"), NoteFilter.distinctTags(all));
    }

    @Test
    public void sortOrdersCycleAndKeepPinnedFirst() {
        assertEquals(NoteSortOrder.OLDEST, NoteSortOrder.RECENT.next());
        assertEquals(NoteSortOrder.RECENT, NoteSortOrder.TITLE.next());
        // Pinned note 2 heads every order. RECENT then gives 3 (3000) before 1 (1000), OLDEST
        // gives 1 before 3, and TITLE puts "Archive" before "Report".
        assertEquals(Arrays.asList(2L, 3L, 1L), ids(NoteFilter.sort(all, NoteSortOrder.RECENT)));
        assertEquals(Arrays.asList(2L, 1L, 3L), ids(NoteFilter.sort(all, NoteSortOrder.OLDEST)));
        assertEquals(Arrays.asList(2L, 3L, 1L), ids(NoteFilter.sort(all, NoteSortOrder.TITLE)));
    }

    @Test
    public void queryBoundsTagAndUpdateTime() {
        // Includes archived notes and asks for tag " Work "; archived note 3 with "Work" matches,
        // and note 2 tagged "home" doesn't.
        NoteQuery query = NoteQuery.empty().withIncludeArchived(true).withTagId(" Work ");
        assertTrue(query.matches(old));
        assertFalse(query.matches(chores));
        // The window 1500 to 2500 excludes note 1 at 1000 and includes note 2 at 2000.
        NoteQuery window = NoteQuery.empty().withUpdatedBetween(1500L, 2500L);
        assertFalse(window.matches(report));
        assertTrue(window.matches(chores));
        // An empty query leaves out archived notes, and it counts as unconstrained only once
        // archived notes are included.
        assertFalse(NoteQuery.empty().matches(old));
        assertTrue(NoteQuery.empty().withIncludeArchived(true).isUnconstrained());
    }
}
