package com.ixberel.media17.modules.note;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature;
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFragment;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamSetupTest;
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment;
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment;
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment;
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 46 (JOBS-MAP §2), streamer on-air tools - the notes tool: on the group call screen the streamer opens the bar's
 * viewer list, taps a viewer who joined the stream, and from the viewer's name card writes a note on them (an empty
 * editor, since none was kept); the note is kept at the stand-in and shown, and the name card shows it again later.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamerNoteTest {

    /** The shown view with this id of the screen's dialog of this type, once it shows. */
    private static <T extends DialogFragment> View shown(LiveBroadcastActivity screen, Class<T> type, int id) {
        View[] view = {null};
        waitFor(() -> {
            T dialog = TestRooms.fragment(screen.getSupportFragmentManager(), type);
            return dialog != null && dialog.getView() != null && (view[0] = dialog.requireView().findViewById(id)) != null
                    && view[0].isShown();
        }, type.getSimpleName() + " to show");
        return view[0];
    }

    /** The tap area (layout_root) of the viewer list's row that names this viewer, once the list shows it. */
    private static View viewerRow(LiveBroadcastActivity screen, String name) {
        View[] row = {null};
        waitFor(() -> {
            RockAreaListDialogFragment list = TestRooms.fragment(screen.getSupportFragmentManager(), RockAreaListDialogFragment.class);
            return list != null && list.getView() != null && (row[0] = ProfileMore.shown(list.requireView(), name)) != null;
        }, "the viewer list's row of " + name);
        while (!(row[0].getParent() instanceof RecyclerView)) row[0] = (View) row[0].getParent();
        return row[0].findViewById(R.id.layout_root);
    }

    @Test
    public void aViewersNoteIsWrittenFromTheirNameCardAndShownAgain() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1}"); // the set-up screen
        TestAccounts.operator("PUT", "admin/groupCall", "{\"enable\":true}");
        try {
            TestAccounts.Account viewer = TestAccounts.signUp();
            TestAccounts.Account me = TestAccounts.signIn(); // the streamer
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            GroupCallFragment call = StreamSetupTest.groupCallScreen(screen);
            TestRooms.call("POST", "api/v1/lives/" + GoLiveTest.liveOf(me) + "/enter", TestRooms.token(viewer), new JsonObject());
            StreamBottomBarView bar = call.requireView().findViewById(R.id.newBottomBarView);
            bar.findViewForFeature(BottomBarFeature.VIEWER).performClick();

            viewerRow(screen, viewer.openID).performClick();
            TextView name = (TextView) shown(screen, UserProfileDialogFragment.class, R.id.name);
            waitFor(() -> viewer.openID.contentEquals(name.getText()), "the viewer's name card");
            shown(screen, UserProfileDialogFragment.class, R.id.btn_note).performClick();
            EditText editor = (EditText) shown(screen, NoteEditDialogFragment.class, R.id.content_edit_text);
            assertEquals("", editor.getText().toString()); // never noted
            editor.setText("sends roses every Friday");
            shown(screen, NoteEditDialogFragment.class, R.id.post_button).performClick();
            TextView note = (TextView) shown(screen, NoteViewDialogFragment.class, R.id.tvNoteContent);
            assertEquals("sends roses every Friday", note.getText().toString());
            assertEquals("sends roses every Friday", TestRooms.call("GET", "api/v1/users/" + viewer.userID + "/note",
                    TestRooms.token(me), null).getAsJsonObject().get("content").getAsString());

            // later: the name card again (the viewer's profile says noted), whose note button shows the kept note
            shown(screen, NoteViewDialogFragment.class, R.id.tv_cancel).performClick();
            TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class).requireDialog().cancel(); // back
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class) == null, "the card to close");
            viewerRow(screen, viewer.openID).performClick();
            TextView nameAgain = (TextView) shown(screen, UserProfileDialogFragment.class, R.id.name);
            waitFor(() -> viewer.openID.contentEquals(nameAgain.getText()), "the viewer's name card again"); // its profile loaded
            shown(screen, UserProfileDialogFragment.class, R.id.btn_note).performClick();
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), NoteViewDialogFragment.class) != null, "the note");
            note = (TextView) shown(screen, NoteViewDialogFragment.class, R.id.tvNoteContent);
            assertEquals("sends roses every Friday", note.getText().toString());
        } finally {
            TestAccounts.operator("DELETE", "admin/groupCall", null);
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0}");
        }
    }
}
