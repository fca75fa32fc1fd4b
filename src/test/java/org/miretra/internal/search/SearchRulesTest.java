/*
 * Tests the search package. It covers ranking and word negation in NoteSearchEngine, how the index
 * narrows to whole words, how highlight spans merge, and where the snippet window falls, including
 * after chars that lengthen when lowercased.
 */
package org.miretra.internal.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.miretra.internal.data.Note;
import org.miretra.internal.model.HighlightSpan;
import org.miretra.internal.model.RankedHit;
import org.miretra.internal.model.SearchResult;

public class SearchRulesTest {

    private final NoteSearchEngine engine = new NoteSearchEngine();

    private static Note note(long id, String title, String body) {
        // The update time equals the id; the tag is empty and both flags are off.
        return new Note(id, title, body, "", false, false, id);
    }

    private static List<Long> ids(List<SearchResult> results) {
        List<Long> ids = new ArrayList<Long>();
        for (SearchResult result : results) {
            ids.add(result.getNoteId());
        }
        return ids;
    }

    @Test
    public void titleMatchOutranksBodyMatchAndNegatedWordsExclude() {
        List<Note> notes = Arrays.asList(
                note(1L, "Errands", "buy milk"), note(2L, "Milk", "from the shop"), note(3L, "Shop", "milk, bread"));
        engine.rebuildIndex(notes);
        // Note 2, titled "Milk", is expected first; the next hit only matches in its body.
        List<RankedHit> hits = engine.rankedSearch(notes, "milk");
        assertEquals(2L, hits.get(0).getNote().getId());
        assertTrue(hits.get(0).hasTitleMatch());
        assertFalse(hits.get(1).hasTitleMatch());
        // "-bread" drops note 3, whose body holds "bread"; the title match 2 still precedes the
        // body match 1.
        assertEquals(Arrays.asList(2L, 1L), ids(engine.search(notes, "milk -bread")));
    }

    @Test
    public void indexNarrowsOnWholeWordsAndAPartOfAWordIsStillFound() {
        List<Note> notes = Arrays.asList(note(1L, "Milk", ""), note(2L, "Milkshake", ""));
        // Before any index is built, the substring "milk" finds both notes.
        assertEquals(2, engine.search(notes, "milk").size());
        engine.rebuildIndex(notes);
        // With the index built, "milk" finds only the whole word in note 1, yet "shake", part of
        // "Milkshake", still finds note 2.
        assertEquals(Arrays.asList(1L), ids(engine.search(notes, "milk")));
        assertEquals(Arrays.asList(2L), ids(engine.search(notes, "shake")));
    }

    @Test
    public void highlighterMergesOverlappingAndTouchingSpans() {
        // "ban" (0 to 3) and "nan" (2 to 5) overlap and merge into 0 to 5; "split" at 7 stays
        // separate.
        List<HighlightSpan> spans = new MatchHighlighter().highlights("banana split", "ban nan split");
        assertEquals(2, spans.size());
        assertEquals(0, spans.get(0).getStart());
        assertEquals(5, spans.get(0).getEnd());
        assertEquals(7, spans.get(1).getStart());
        // "ba" and "na" occur back to back across "banana", so every span touches the next and one
        // span remains.
        assertEquals(1, new MatchHighlighter().highlights("banana", "ba na").size());
        // Outside Turkish locales each U+0130 lowercases to two chars, which puts "ban" at 5 in
        // the lowered text; the span must map back to 3 to 6 in the original.
        HighlightSpan afterDottedCapitals = new MatchHighlighter().highlights("\u0130\u0130 ban", "ban").get(0);
        assertEquals(3, afterDottedCapitals.getStart());
        assertEquals(6, afterDottedCapitals.getEnd());
    }

    @Test
    public void snippetStaysWithinItsWindowAroundTheMatch() {
        // Builds a body with 30 filler words on each side of "target", so that a window of 10 can
        // reach neither end.
        StringBuilder body = new StringBuilder("alpha ");
        for (int i = 0; i < 30; i++) {
            body.append("filler ");
        }
        body.append("target");
        for (int i = 0; i < 30; i++) {
            body.append(" filler");
        }
        body.append(" omega");
        Note note = note(1L, "t", body.toString());
        SnippetExtractor extractor = new SnippetExtractor(10);

        String middle = extractor.extract(note, "target");
        assertTrue(middle.contains("target"));
        assertFalse(middle.contains("alpha") || middle.contains("omega"));
        // A match at the very start must leave the snippet starting with the word itself.
        assertTrue(extractor.extract(note, "alpha").startsWith("alpha"));
        // With no match the whole body comes back unchanged.
        assertEquals(body.toString(), extractor.extract(note, "absent"));
        // Forty U+0130 chars lengthen the lowered text, so the snippet is right only if offsets
        // are mapped back to the original.
        Note dotted = note(2L, "t", "\u0130".repeat(40) + " target tail");
        assertTrue(extractor.extract(dotted, "target").contains("target tail"));
    }
}
