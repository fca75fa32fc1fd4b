/*
 * Keeps an inverted index from each token in a note's title, body and primary tag to the IDs of
 * notes containing it, plus a map from ID to the note itself. candidates intersects the ID sets of
 * all query tokens, so a note must contain every token to be returned. index first removes any
 * stored note with the same ID, so tokens that an edited note no longer contains drop out. All
 * public methods synchronize on the instance, and rebuild clears both maps before indexing the
 * given list.
 */
package org.miretra.internal.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.miretra.internal.data.Note;

/** Inverted token index for candidate retrieval. */
public final class SearchIndex {
    private final TokenTokenizer tokenizer = new TokenTokenizer();
    private final Map<String, Set<Long>> inverted = new HashMap<>();
    private final Map<Long, Note> notesById = new HashMap<>();

    /**
     * Tokens from different fields may repeat, which is harmless because each bucket is a set.
     */
    private List<String> tokensFor(Note note) {
        List<String> tokens = new ArrayList<>();
        tokens.addAll(tokenizer.tokenize(note.getTitle()));
        tokens.addAll(tokenizer.tokenize(note.getBody()));
        tokens.addAll(tokenizer.tokenize(note.getPrimaryTag()));
        return tokens;
    }

    /**
     * Lookups are exact, so a query token only matches if it is in the tokenizer's lowercase form.
     * Example: foo maps to {1,2,3} and bar maps to {2,5}, so the query [foo, bar] gives {2}.
     */
    public synchronized List<Note> candidates(List<String> queryTokens) {
        if (queryTokens == null || queryTokens.isEmpty()) {
            // A null or empty query returns every note as a new list, in HashMap order.
            return new ArrayList<>(notesById.values());
        }
        Set<Long> ids = null;
        for (String token : queryTokens) {
            Set<Long> matches = inverted.get(token);
            // A token with no bucket means no note can contain all tokens, so the search stops at
            // once.
            if (matches == null || matches.isEmpty()) {
                return Collections.emptyList();
            }
            if (ids == null) {
                // The bucket is copied so that retainAll below never changes the index's own sets.
                ids = new HashSet<>(matches);
            } else {
                ids.retainAll(matches);
            }
            if (ids.isEmpty()) {
                return Collections.emptyList();
            }
        }
        List<Note> result = new ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                Note note = notesById.get(id);
                if (note != null) {
                    result.add(note);
                }
            }
        }
        return result;
    }

    public synchronized void index(Note note) {
        if (note == null) {
            return;
        }
        // If the ID is not stored yet, this does nothing.
        remove(note.getId());
        notesById.put(note.getId(), note);
        for (String token : tokensFor(note)) {
            Set<Long> bucket = inverted.get(token);
            if (bucket == null) {
                bucket = new HashSet<>();
                inverted.put(token, bucket);
            }
            bucket.add(note.getId());
        }
    }

    public synchronized int noteCount() {
        return notesById.size();
    }

    public synchronized void rebuild(List<Note> notes) {
        inverted.clear();
        notesById.clear();
        if (notes == null) {
            return;
        }
        for (Note note : notes) {
            // The remove inside index finds nothing after the clears above, and null entries are
            // skipped by index.
            index(note);
        }
    }

    public synchronized void remove(long noteId) {
        Note existing = notesById.remove(noteId);
        if (existing == null) {
            return;
        }
        // The stored note is the one that was indexed, so its tokens name the buckets that hold
        // this ID, as long as its fields still give the same tokens.
        for (String token : tokensFor(existing)) {
            Set<Long> bucket = inverted.get(token);
            if (bucket != null) {
                bucket.remove(noteId);
                if (bucket.isEmpty()) {
                    // Empty buckets are dropped so that tokenCount counts only tokens that still
                    // map to a note.
                    inverted.remove(token);
                }
            }
        }
    }

    public synchronized int tokenCount() {
        return inverted.size();
    }
}
