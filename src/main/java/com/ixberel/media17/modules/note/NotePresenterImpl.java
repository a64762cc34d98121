/*
 * Loads and saves a note about a user and reports results to a view that can be detached. loadNote
 * must run first to keep the user; saveNote then marks that user as noted on success. Every
 * callback checks isViewAttached before touching the view, and failures are ignored.
 */
package com.ixberel.media17.modules.note;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.note.interfaces.NoteContract;
import com.ixberel.media17.modules.note.model.NoteInfoModel;

public class NotePresenterImpl implements NoteContract.NotePresenter {

    /**
     * Set to null by detachView, after which every callback skips the view.
     */
    private NoteContract.NoteView view;

    @Nullable
    private final ApiClient apiClient;

    /**
     * Set only by loadNote; stays null until then, and saveNote then updates no status.
     */
    private UserModel user;

    /**
     * Requires both a reference and the view's own active check, since a held view can still be
     * inactive.
     */
    protected boolean isViewAttached() {
        return  view != null && view.isActive();
    }

    public NotePresenterImpl(NoteContract.NoteView view, ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    public void refresh() {
        if (isViewAttached()) {
            view.onNoteRefreshed();
        }
    }

    public void detachView() {
        view = null;
    }


    public void start() {

    }

    public void stop() {

    }

    @Override
    public void saveNote(final String noteKey, final String noteContent) {
        // Calls the shared ApiClient instance, not the apiClient field, so it also runs when that
        // field is null.
        ApiClient.getInstance().postNote(noteKey, noteContent, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object response) {
                if (isViewAttached()) {
                    view.onNoteSaved(noteKey, noteContent);
                    // Status is updated only while the view is attached, so a save that finishes
                    // after detach leaves the user unchanged.
                    if (user != null) {
                        // Stores the ordinal, 1 for NOTED, so the order of NoteStatus values
                        // matters.
                        user.setNoteStatus(NoteInfoModel.NoteStatus.NOTED.ordinal());
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
            }
        });
    }

    @Override
    public void loadNote(final String userId, UserModel user) {
        // A null user returns early, leaving any earlier user in place.
        if (user == null) {
            return;
        }
        this.user = user;

        if (user.getNoteStatus() == NoteInfoModel.NoteStatus.NOTED) {
            // With no client, a noted user gets neither note content nor an editor.
            if (apiClient != null) {
                apiClient.getNote(userId, new ResponseCallback<NoteInfoModel>() {
                    @Override
                    public void onSuccess(@Nullable NoteInfoModel model) {
                        if (isViewAttached() && model != null) {
                            view.onNoteSaved(userId, model.getContent());
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {

                    }
                });
            }
        } else {
            // Users in any other status get an editor with empty text instead of a request.
            if (isViewAttached()) {
                view.showNoteEditor(userId, "");
            }
        }
    }
}
