/*
 * Drives the streamer-recap flow end to end under a Robolectric host. A signed-in streamer's
 * draft, built from two small cache files, is handed to the recap store while a listener keeps the
 * latest draft update, and the test waits until its upload status leaves 0, then requires 1. A
 * second sign-in opens the streamer's live room from home, taps the streamer's header row and then
 * the profile card's recap button. The recap list activity is built from the captured intent, must
 * show exactly one recap row, and tapping that row must start the clips screen for the streamer at
 * index 0.
 */
package com.ixberel.media17.modules.streamerrecap;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.ClipsActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.streamerrecap.activity.StreamerRecapListActivity;
import com.ixberel.media17.modules.streamerrecap.adapter.StreamerRecapListAdapter;
import com.ixberel.media17.modules.streamerrecap.datastore.StreamerRecapDataStore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 48 (streamer recap): the streamer's recorded highlights (the screen recording itself needs MediaProjection,
 * a device part) handed to the streamer's recap store as the recorder does (StreamerRecapDataStore.addDraft) are
 * uploaded; a viewer in the streamer's room taps the streamer's name, and the profile card's recap button opens the
 * streamer's recap list (StreamerRecapListActivity), which shows the uploaded recap.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RecapUploadTest {

    /** What the recorder's listener hears of the draft. */
    static class Recorder implements StreamerRecapDataStore.RecapDataListener {
        /**
         * Volatile so that a write from whichever thread the store calls back on is seen by the
         * waitFor predicate polling it.
         */
        volatile DraftClipModel draft;

        /**
         * The other callbacks are left empty because the test only needs the draft's upload
         * status.
         */
        public void onItemsUpdated(List<Object> clips, boolean hasDraft) {}
        public void onItemsLoaded(List<Object> items) {}
        public void onDraftUpdated(DraftClipModel updated) { draft = updated; }
        public void onClipRemoved(ClipModel clip) {}
    }

    @Test
    public void anUploadedRecapShowsInTheStreamersRecapList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account streamer = TestAccounts.signIn();
        File video = new File(app.getCacheDir(), "recap.mp4"), picture = new File(app.getCacheDir(), "recap.jpg");
        Files.write(video.toPath(), "highlights".getBytes());
        Files.write(picture.toPath(), "cover".getBytes());
        StreamerRecapDataStore store = StreamerRecapDataStore.getInstance(streamer.userID);
        Recorder recorder = new Recorder();
        store.addListener(recorder);
        store.addDraft(app, video.getPath(), picture.getPath(), 0.5625f, 30f, "best of tonight", ClipModel.Visibility.PUBLIC);
        // Waits for any non-zero status, so a status other than 1 fails at the assertion below
        // instead of timing out here.
        waitFor(() -> recorder.draft != null && recorder.draft.getUploadStatus() != 0, "the upload");
        assertEquals(1, recorder.draft.getUploadStatus());
        // Detached so that later store updates no longer reach the listener.
        store.removeListener(recorder);

        TestRooms.newLive(streamer);
        TestAccounts.signIn();
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        // A one-element array lets the lambda below store the view it finds.
        View[] name = new View[1]; // the streamer's info in the room's header (name, follow button): a tap on its row
        waitFor(() -> (name[0] = followButton(room.getWindow().getDecorView(), streamer.userID)) != null, "the streamer's row");
        // The do form always moves off the follow button before testing, so the button's own click
        // listener never counts; the loop stops at the first ancestor that has a click listener.
        do name[0] = (View) name[0].getParent(); while (!name[0].hasOnClickListeners());
        TestRooms.tap(name[0]);
        View[] button = new View[1];
        waitFor(() -> {
            UserProfileDialogFragment card = TestRooms.fragment(room.getSupportFragmentManager(), UserProfileDialogFragment.class);
            // The button must be both present and shown, and isShown also requires every ancestor
            // to be visible.
            return card != null && card.getView() != null && (button[0] = card.getView().findViewById(R.id.btn_streamer_recap)) != null
                    && button[0].isShown();
        }, "the profile card's recap button");
        TestRooms.tap(button[0]);

        Intent opened = ProfileMore.nextStarted(room, "the recap list");
        assertEquals(StreamerRecapListActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent is only recorded, so the activity is built from it here; setup takes
        // it through create, start and resume.
        Activity list = Robolectric.buildActivity(StreamerRecapListActivity.class, opened).setup().get();
        RecyclerView rows = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) list.findViewById(R.id.profile_top_list))
                .getRefreshableView();
        View[] row = new View[1];
        // recapRow returns null unless exactly one recap row exists, so this wait also requires
        // there to be no duplicate.
        waitFor(() -> (row[0] = recapRow(rows)) != null && row[0].isShown(), "the recap in the list");
        TestRooms.tap(row[0]); // the recap plays among the streamer's recaps
        Intent clips = ProfileMore.nextStarted(list, "the recap playing");
        assertEquals(ClipsActivity.class.getName(), clips.getComponent().getClassName());
        assertEquals(streamer.userID, clips.getStringExtra("ClipsActivity.EXTRA_USER_ID"));
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(0, clips.getIntExtra("ClipsActivity.EXTRA_CLIP_IDX", -1));
    }

    /** The shown follow button of this user in the room, or null. */
    private static View followButton(View v, String userID) {
        // Checks the view itself before its children, so the search is depth-first and returns the
        // first match in child order.
        if (v instanceof FollowView && userID.equals(((FollowView) v).getUserId()) && v.isShown()) return v;
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = followButton(((ViewGroup) v).getChildAt(i), userID);
            if (found != null) return found;
        }
        return null;
    }

    /** The list's one recap row, or null. */
    private static View recapRow(RecyclerView rows) {
        View found = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows with other holder types are skipped and do not count toward the single recap.
            if (!(rows.getChildViewHolder(rows.getChildAt(i)) instanceof StreamerRecapListAdapter.RecapViewHolder)) continue;
            // A second recap row makes the result null: with two recaps the method returns null,
            // and the caller keeps waiting.
            if (found != null) return null;
            found = rows.getChildAt(i);
        }
        return found;
    }
}
