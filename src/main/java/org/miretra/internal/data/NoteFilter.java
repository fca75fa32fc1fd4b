/*
 * Produces filtered or sorted copies of note lists. Most helpers build a NoteQuery and pass it to
 * apply, which keeps each note that NoteQuery.matches accepts. Every method returns a new list, so
 * callers may change the result without touching the source.
 */
package org.miretra.internal.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Stateless helpers that slice/dice note lists for the UI. */
public final class NoteFilter {

    private NoteFilter() {
    }

    /** Apply arbitrary query object. */
    public static List<Note> apply(List<Note> source, NoteQuery query) {
        // A null source gives an empty list that can still be changed.
        if (source == null) {
            return new ArrayList<Note>();
        }
        // An unconstrained query would accept every note, so the loop is skipped and a copy is
        // returned. A null query likewise returns every note, archived ones included.
        if (query == null || query.isUnconstrained()) {
            return new ArrayList<Note>(source);
        }
        List<Note> output = new ArrayList<Note>();
        for (Note note : source) {
            if (query.matches(note)) {
                output.add(note);
            }
        }
        return output;
    }

    /** Notes whose primary tag equals the given tag, archived ones included; a blank tag returns a copy of all. */
    public static List<Note> byTag(List<Note> source, String tagId) {
        if (tagId == null || tagId.trim().isEmpty()) {
            return new ArrayList<Note>(source == null ? Collections.<Note>emptyList() : source);
        }
        // Matching compares against each note's lowercased primary tag, so "Work" and "work"
        // select the same notes.
        String normalized = tagId.trim().toLowerCase(Locale.getDefault());
        NoteQuery query = NoteQuery.empty()
                .withIncludeArchived(true)
                .withTagId(normalized);
        return apply(source, query);
    }

    public static List<String> distinctTags(List<Note> source) {
        Set<String> tags = new LinkedHashSet<String>();
        if (source != null) {
            for (Note note : source) {
                // Only tagged notes contribute. The LinkedHashSet drops exact duplicates and keeps
                // first-seen order: tags a, b, a give [a, b]. "Work" and "work" are both kept.
                if (note.hasTag()) {
                    tags.add(note.getPrimaryTag());
                }
            }
        }
        return new ArrayList<String>(tags);
    }

    public static List<Note> excludeArchived(List<Note> source) {
        // empty() excludes archived notes and sets no other constraint, so only archived notes are
        // dropped.
        return apply(source, NoteQuery.empty());
    }

    public static List<Note> onlyPinned(List<Note> source) {
        // Archived notes are included here, so pinned archived notes stay in the result.
        return apply(source, NoteQuery.empty().withPinnedOnly(true).withIncludeArchived(true));
    }

    public static List<Note> query(List<Note> source, String freeText) {
        // ofText starts from empty(), so archived notes are excluded even when the text is blank.
        return apply(source, NoteQuery.ofText(freeText));
    }

    public static List<Note> sort(List<Note> source, NoteSortOrder order) {
        List<Note> out = new ArrayList<Note>(source);
        // A null order falls back to RECENT. pinnedFirst wraps the chosen comparator.
        NoteSortOrder effective = order == null ? NoteSortOrder.RECENT : order;
        Collections.sort(out, NoteComparer.pinnedFirst(effective.comparator()));
        return out;
    }
}
