/*
 * Pairs a note view, which reports saved and refreshed notes, opens an editor and says whether it
 * is active, with a presenter that loads and saves notes.
 */
package com.ixberel.media17.modules.note.interfaces;

import com.ixberel.media17.model.UserModel;

public interface NoteContract {

    public interface NoteView {

        void onNoteSaved(String userId, String content);
        void onNoteRefreshed();
        void showNoteEditor(String noteKey, String initialContent);
        boolean isActive();

    }

    public interface NotePresenter {
        void loadNote(String userId, UserModel userModel);
        void saveNote(String noteKey, String noteContent);
    }
}
