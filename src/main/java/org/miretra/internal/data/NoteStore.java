/*
 * Loads and saves the complete note list as a single unit.
 */
package org.miretra.internal.data;

import java.util.List;

public interface NoteStore {
    List<Note> load();

    void save(List<Note> notes);
}
