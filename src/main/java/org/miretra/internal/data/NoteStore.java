package org.miretra.internal.data;

import java.util.List;

public interface NoteStore {
    List<visi.jni.loader.data.Note> load();

    void save(List<visi.jni.loader.data.Note> notes);
}
