package com.ixberel.media17.modules.note;

import static org.junit.Assert.assertEquals;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.note.interfaces.NoteContract;
import com.ixberel.media17.modules.note.model.NoteInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 46 (JOBS-MAP §2), streamer on-air tools - the notes tool: the streamer opens a viewer they never noted (an
 * empty editor), saves a note on them, finds it again the next time the viewer's profile says "noted", and deletes it.
 */
@RunWith(StartApp.Host.class)
public class StreamerNoteTest {

    private final List<String> seen = new ArrayList<>(); // what the note view was told, in order

    private final NoteContract.NoteView view = new NoteContract.NoteView() {
        @Override public void onNoteSaved(String userId, String content) { seen.add("saved " + userId + " " + content); }
        @Override public void onNoteRefreshed() {}
        @Override public void showNoteEditor(String noteKey, String initialContent) { seen.add("editor " + noteKey + " " + initialContent); }
        @Override public boolean isActive() { return true; }
    };

    /** The viewer's profile as the app loads it for the signed-in streamer. */
    private static UserModel profile(String userID) {
        UserModel[] got = new UserModel[1];
        ApiClient.getInstance().getUserInfo(userID, new ResponseCallback<UserModel>() {
            @Override public void onSuccess(@Nullable UserModel user) { got[0] = user; }
            @Override public void onFailure(ResponseError error) { throw new AssertionError(error.getErrorMessage()); }
        });
        TestAccounts.waitFor(() -> got[0] != null, "the profile of " + userID);
        return got[0];
    }

    @Test
    public void noteIsSavedFoundAgainAndDeleted() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account viewer = TestAccounts.signUp();
        TestAccounts.signIn(); // the streamer
        NotePresenterImpl presenter = new NotePresenterImpl(view, ApiClient.getInstance());

        UserModel user = profile(viewer.userID);
        assertEquals(NoteInfoModel.NoteStatus.NEVER_NOTE, user.getNoteStatus());
        presenter.loadNote(viewer.userID, user);
        presenter.saveNote(viewer.userID, "sends roses every Friday");
        TestAccounts.waitFor(() -> seen.size() == 2, "the note to be saved");
        assertEquals(List.of("editor " + viewer.userID + " ", "saved " + viewer.userID + " sends roses every Friday"), seen);
        assertEquals(NoteInfoModel.NoteStatus.NOTED, user.getNoteStatus());

        seen.clear();
        UserModel again = profile(viewer.userID);
        presenter.loadNote(viewer.userID, again);
        TestAccounts.waitFor(() -> seen.size() == 1, "the saved note");
        assertEquals("saved " + viewer.userID + " sends roses every Friday", seen.get(0));

        presenter.deleteNote();
        TestAccounts.waitFor(() -> seen.size() == 2, "the note to be deleted");
        assertEquals(NoteInfoModel.NoteStatus.NEVER_NOTE, again.getNoteStatus());
        assertEquals(NoteInfoModel.NoteStatus.NEVER_NOTE, profile(viewer.userID).getNoteStatus());
    }
}
