/*
 * Tests notes through export and import under Robolectric. A pinned, tagged note and an archived,
 * untitled one go through the JSON document, Markdown and plain-text exporters and back through
 * the importer. The importer must also accept a bare array and turn blank or broken text into an
 * empty list. The last test imports into a freshly created repository that already holds one of
 * the notes and checks the insert and update counts.
 */
package org.miretra.internal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miretra.internal.AppStart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

    private final Note plan = new Note(1L, "Plan", "step one", "work", true, false, 1000L);
    /**
     * Empty title and tag plus the archived flag cover the fields most easily lost in a round
     * trip.
     */
    private final Note old = new Note(2L, "", "untitled body", "", false, true, 2000L);
    private final List<Note> notes = Arrays.asList(plan, old);

    /**
     * Compares every field one by one, because Note defines no equals.
     */
    private static void assertSameNote(Note expected, Note actual) {
        assertEquals(expected.getId(), actual.getId());
        assertEquals(expected.getTitle(), actual.getTitle());
        assertEquals(expected.getBody(), actual.getBody());
        assertEquals(expected.getPrimaryTag(), actual.getPrimaryTag());
        assertEquals(expected.isPinned(), actual.isPinned());
        assertEquals(expected.isArchived(), actual.isArchived());
        assertEquals(expected.getUpdatedAt(), actual.getUpdatedAt());
    }

    @Test
    public void exportedFormatsCarryTheNotesAndTheDocumentReadsBackWhole() throws Exception {
        // The notes must come back in the order they were exported.
        List<Note> back = NoteImporter.fromJsonDocument(NoteExporter.toJsonDocument(notes));
        assertEquals(2, back.size());
        assertSameNote(plan, back.get(0));
        assertSameNote(old, back.get(1));

        String markdown = NoteExporter.toMarkdown(notes);
        String text = NoteExporter.toPlainText(notes);
        for (String part : new String[] {"Plan", "step one", "work", "untitled body"}) {
            assertTrue(markdown.contains(part) && text.contains(part));
        }
        // A null list must give empty Markdown rather than throw.
        assertEquals("", NoteExporter.toMarkdown(null));
        assertFalse(NoteExporter.summaryLine(notes).isEmpty());
    }

    @Test
    public void importerTakesPlainArraysAndGivesNothingForBlankOrBrokenInput() throws Exception {
        String array = new JSONArray().put(plan.toJson()).toString();
        assertSameNote(plan, NoteImporter.fromJsonDocument(array).get(0));
        // Each of these must give an empty list: null, whitespace, text that doesn't parse, an
        // object instead of an array, and an unterminated array.
        for (String bad : new String[] {null, "  ", "{not json", "{}", "[1, 2"}) {
            assertTrue(NoteImporter.fromJsonDocument(bad).isEmpty());
        }
    }

    @Test
    public void importIntoCountsInsertedAndUpdatedNotes() throws Exception {
        // Drops the repository singleton, so that getInstance builds it anew from the stored
        // notes.
        AppStart.restart();
        NoteRepository repository = NoteRepository.getInstance(RuntimeEnvironment.getApplication());
        // Stores note 1 unpinned, so the import must count it as an update and bring back its
        // pinned flag.
        repository.upsert(plan.withPinned(false));

        // Note 1 already exists and note 2 doesn't, so the expected counts are one update and one
        // insert out of two.
        NoteImporter.ImportResult result = NoteImporter.importInto(repository, NoteExporter.toJsonDocument(notes));
        assertEquals(2, result.getTotal());
        assertEquals(1, result.getInserted());
        assertEquals(1, result.getUpdated());
        assertTrue(repository.findById(1L).isPinned());
        assertEquals(2, repository.size());
    }
}
