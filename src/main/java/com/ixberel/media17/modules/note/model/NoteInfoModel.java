/*
 * Holds a note's text with its creation and update times, plus the character limit and the status
 * values.
 */
package com.ixberel.media17.modules.note.model;

public class NoteInfoModel {

    public static final int CHARACTER_LIMIT = 500;

    String content;
    long createAt;
    long updateAt;

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * NotePresenterImpl stores NOTED by ordinal, so reordering changes stored values.
     */
    public enum NoteStatus {
        HIDE,
        NOTED,
        NEVER_NOTE
    }
}
