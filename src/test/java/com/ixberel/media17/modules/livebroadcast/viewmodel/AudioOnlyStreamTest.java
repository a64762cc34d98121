package com.ixberel.media17.modules.livebroadcast.viewmodel;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.modules.audio.activity.AudioCropImageActivity;
import com.ixberel.media17.modules.audio.adapter.PickBackgroundAdapter;
import com.ixberel.media17.modules.audio.fragment.SelectAudioBackgroundBottomSheet;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature;
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFragment;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 42 (JOBS-MAP §2), audio-only streaming: with audio streams on (server feature 102), the group call screen's
 * bottom bar (the streamer's bar is built there) has the camera switch in its "more" panel, which turns the live
 * stream audio only at the backend (the stream's audioOnly, which viewers see); there the camera flip is refused
 * with the audio stream's notice, and the same switch turns the camera back on. On air, the bar's background sheet,
 * titled Background, shows the operator's pictures as tiles on the screen; the tapped one becomes the stream's. Its
 * upload tile takes a gallery picture, cropped and uploaded, which stands as a tile and becomes the stream's when tapped;
 * a change the backend refuses (the stream ended) is told in words.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AudioOnlyStreamTest {

    /**
     * The bar's "more" panel, opened (closed and opened again, as a person does, while it does not show it yet: a panel
     * keeps the entries it opened with) until it shows this feature's entry; that entry.
     */
    private static View moreEntry(LiveBroadcastActivity screen, StreamBottomBarView bar, BottomBarFeature feature) {
        String name = screen.getString(feature.getNameResId());
        View[] entry = {null};
        waitFor(() -> {
            BottomBarMoreDialogFragment more = TestRooms.fragment(screen.getSupportFragmentManager(), BottomBarMoreDialogFragment.class);
            if (more != null && more.getView() != null && (entry[0] = ProfileMore.shown(more.getView(), name)) != null) return true;
            if (more != null && more.getDialog() != null) more.getDialog().cancel();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the bar takes one tap a half second
            TestRooms.tap(bar.findViewForFeature(BottomBarFeature.MORE));
            return false;
        }, "the more panel's " + feature);
        while (!(entry[0].getParent() instanceof RecyclerView)) entry[0] = (View) entry[0].getParent();
        return entry[0];
    }

    @Test
    public void cameraSwitchTurnsTheStreamAudioOnlyAndBack() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1,\"102\":1}"); // the set-up screen, audio streams
        TestAccounts.operator("PUT", "admin/groupCall", "{\"enable\":true}");
        String picture = "https://cdn.example/audio/" + System.nanoTime() + ".png";
        TestAccounts.operator("POST", "admin/effects/audioBackgrounds", "{\"audioBackgrounds\":[{\"url\":\"" + picture + "\",\"type\":0}]}");
        try {
            TestAccounts.Account me = TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            GroupCallFragment call = StreamSetupTest.groupCallScreen(screen);
            StreamBottomBarView bar = call.requireView().findViewById(R.id.newBottomBarView);
            int live = GoLiveTest.liveOf(me);

            TestRooms.tap(moreEntry(screen, bar, BottomBarFeature.CAMERA_ON)); // the switch while the camera is on
            waitFor(() -> {
                try {
                    return GoLiveTest.liveAtBackend(live).get("audioOnly").getAsInt() == 1;
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }, "the stream audio only at the stand-in");
            assertEquals(picture, TestAccounts.as(me, "GET", "api/v1/liveStreams/config/streamer", null).replaceAll(".*\"currentAudioBackground\":\"([^\"]*)\".*", "$1"));
            TestRooms.tap(moreEntry(screen, bar, BottomBarFeature.FLIP)); // no camera to flip
            waitFor(() -> TestRooms.shows(screen, screen.getString(2131893281)), "the audio stream's notice");

            TestRooms.tap(moreEntry(screen, bar, BottomBarFeature.CAMERA_OFF)); // the switch while it is off
            waitFor(() -> {
                try {
                    return GoLiveTest.liveAtBackend(live).get("audioOnly").getAsInt() == 0;
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }, "the camera back on at the stand-in");
        } finally {
            TestAccounts.operator("DELETE", "admin/groupCall", null);
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0,\"102\":0}");
        }
    }

    @Test
    public void aPictureTappedOnTheBackgroundSheetBecomesTheStreams() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"102\":1}"); // audio streams
        String first = "https://cdn.example/audio/" + System.nanoTime() + "a.png", second = "https://cdn.example/audio/" + System.nanoTime() + "b.png";
        TestAccounts.operator("POST", "admin/effects/audioBackgrounds", "{\"audioBackgrounds\":[{\"url\":\"" + first
                + "\",\"type\":0},{\"url\":\"" + second + "\",\"type\":0}]}");
        try {
            TestAccounts.Account me = TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            waitFor(() -> screen.findViewById(R.id.start_button) != null && screen.findViewById(R.id.start_button).isShown()
                    && screen.findViewById(R.id.start_button).hasOnClickListeners(), "the preparation screen");
            ((EditText) screen.findViewById(R.id.edit_title)).setText("radio " + me.openID);
            TestRooms.tap(screen.findViewById(R.id.start_button));
            TestRooms.tap(GoLiveTest.onAirButton(screen, BottomBarFeature.BACKGROUND, () -> GoLiveTest.liveOf(me) > 0, "the on-air bar"));
            SelectAudioBackgroundBottomSheet[] sheet = {null};
            waitFor(() -> (sheet[0] = TestRooms.fragment(screen.getSupportFragmentManager(), SelectAudioBackgroundBottomSheet.class)) != null
                    && sheet[0].getView() != null, "the background sheet");
            View page = sheet[0].requireView();
            assertTrue(TestRooms.onScreen(page, "Background")); // its title
            RecyclerView tiles = page.findViewById(R.id.background_list); // the upload tile, then the operator's pictures
            waitFor(() -> tiles.findViewHolderForAdapterPosition(2) != null, "the second picture's tile");
            TestRooms.tap(tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.leftScrollCard));
            waitFor(() -> TestAccounts.as(me, "GET", "api/v1/liveStreams/config/streamer", null).contains("\"currentAudioBackground\":\"" + second + "\""),
                    "the picture the stream's at the stand-in");

            // the upload tile: a gallery picture, cut on the crop screen, is uploaded and stands as a tile of its own
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            TestRooms.tap(tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.leftScrollCard));
            ShadowActivity.IntentForResult[] next = {null};
            waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                    && Intent.ACTION_GET_CONTENT.equals(next[0].intent.getAction()), "the gallery");
            File file = new File(screen.getCacheDir(), "own.png");
            Bitmap blue = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            blue.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                blue.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(screen).receiveResult(next[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && next[0].intent.getComponent() != null
                    && AudioCropImageActivity.class.getName().equals(next[0].intent.getComponent().getClassName()), "the crop screen");
            AudioCropImageActivity crop = Robolectric.buildActivity(AudioCropImageActivity.class, next[0].intent).setup().visible().get();
            TestRooms.tap(crop.findViewById(R.id.save_button));
            waitFor(crop::isFinishing, "the crop saved");
            shadowOf(screen).receiveResult(next[0].intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            String[] own = {null};
            waitFor(() -> tiles.getAdapter().getItemCount() == 4 && tiles.findViewHolderForAdapterPosition(1) != null
                    && (own[0] = ((PickBackgroundAdapter) tiles.getAdapter()).getItem(1).getUrl()).endsWith(".jpg"),
                    "the uploaded picture's tile");
            TestRooms.tap(tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.leftScrollCard));
            waitFor(() -> TestAccounts.as(me, "GET", "api/v1/liveStreams/config/streamer", null).contains("\"currentAudioBackground\":\"" + own[0] + "\""),
                    "the uploaded picture the stream's at the stand-in");

            TestRooms.endLive(me, GoLiveTest.liveOf(me)); // a stream ended meanwhile takes no picture: the sheet says so
            TestRooms.tap(tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.leftScrollCard));
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), ResponseErrMsgDialogFragment.class) != null
                    && TestRooms.onScreen(TestRooms.fragment(screen.getSupportFragmentManager(), ResponseErrMsgDialogFragment.class).requireView(),
                    "The background could not be changed. Please try again."), "the failed change's notice");
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"102\":0}");
        }
    }
}
