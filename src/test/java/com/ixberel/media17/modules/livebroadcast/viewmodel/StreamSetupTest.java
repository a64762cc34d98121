package com.ixberel.media17.modules.livebroadcast.viewmodel;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.CropImageActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.SimpleDialog;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;
import com.ixberel.media17.modules.changethumbnail.fragment.StreamerSettingChangeThumbnailFragment;
import com.ixberel.media17.modules.changethumbnail.fragment.StreamerSettingThumbnailCoverFragment;
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment;
import com.ixberel.media17.modules.follow.fragment.FollowOnlyChatConfigDialogFragment;
import com.ixberel.media17.modules.hashtag.ui.dialogfragment.StreamerHashtagDialogFragment;
import com.ixberel.media17.modules.hashtag.ui.fragment.StreamerSettingHashtagFragment;
import com.ixberel.media17.modules.groupcall.ui.fragment.FriendListFragment;
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFriendListDialogFragment;
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFragment;
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallHangUpFragment;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastDailyTaskFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastGachaSettingFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastMoreSettingsFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastNotificationSettingFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastSettingFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastSettingTutorialFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastTutorialStartDialogFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.CharacterSettingFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverLive2dSettingFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverVRMSettingFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLiverIntroductionBottomSheetDialogFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLiverMotionSettingFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.VRMMotionSettingFragment;
import com.ixberel.media17.modules.privatemessage.fragment.StreamerPMConfigDialog;
import com.ixberel.media17.modules.audio.fragment.SelectAudioBackgroundBottomSheet;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 43 (JOBS-MAP §2), set up a stream: on the preparation screen the streamer opens the hashtags, types two (a third
 * is refused with the limit's warning), types the title and starts: the stream at the backend has the title and the
 * two hashtags; follower-only chat set in its dialog reaches the stream. With server feature 100 (STREAMER_UI_REFRESH) the set-up screen's more settings take the followers'
 * notification (cut at its 50 letters) and, with feature 153, the first region picked in the region dialog, its thumbnail
 * sheet a gallery picture, cropped and uploaded, and its hashtag sheet a hashtag typed in, which the stream carries at the backend; its start raises the daily task prompt,
 * whose action puts the stream on air at the backend; back and the confirmation end it there and on the screen. Job 41:
 * the set-up screen's avatar button opens the avatar (Live2D) settings, which back and Done close.
 * Job 44: with the config's group call section the set-up screen's group tab creates the group call at the backend
 * and opens the group call screen; the bar's close-call button and back open the host's hang-up dialog, which ends
 * the call and the stream there.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamSetupTest {

    /** The hashtag dialog shown over the broadcast screen, or null. */
    private static StreamerHashtagDialogFragment dialog(LiveBroadcastActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof StreamerHashtagDialogFragment && f.getView() != null) return (StreamerHashtagDialogFragment) f;
        }
        return null;
    }

    /** Taps the row of the list at this position once it is laid out. */
    private static void tapRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, "row " + position);
        TestRooms.tap(list.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a text view below v holds the text (the toast's view is not in a window). */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The dialog's search entry tapped (its tag list scrolled on to it, as a person does). */
    private static void tapSearch(StreamerHashtagDialogFragment dialog) {
        String search = "#" + dialog.getString(R.string.streamer_hashtag_search_text);
        RecyclerView list = TestRooms.find(dialog.requireView(), RecyclerView.class);
        View[] entry = {null};
        waitFor(() -> {
            if ((entry[0] = ProfileMore.shown(list, search)) == null) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            return entry[0] != null;
        }, "the search entry");
        TestRooms.tap(entry[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog's search entry, the tag typed and sent from the keyboard; back on its tag list. */
    private static void typeTag(StreamerHashtagDialogFragment dialog, String tag) {
        View root = dialog.requireView();
        tapSearch(dialog);
        EditText input = root.findViewById(R.id.hashtagInput);
        waitFor(input::isShown, "the hashtag search");
        input.setText(tag);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> TestRooms.find(root, RecyclerView.class).isShown(), "the tag list again");
    }

    @Test
    public void titleAndHashtagsReachTheStream() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
        waitFor(() -> screen.findViewById(R.id.hashtag_recycler) != null && screen.findViewById(R.id.hashtag_recycler).isShown(),
                "the preparation screen's hashtags");
        tapRow(screen.findViewById(R.id.hashtag_recycler), 0);
        StreamerHashtagDialogFragment[] tags = {null};
        waitFor(() -> (tags[0] = dialog(screen)) != null, "the hashtag dialog");

        typeTag(tags[0], "music");
        typeTag(tags[0], "night");
        tapSearch(tags[0]); // a third: over the limit
        assertTrue(holds(ShadowToast.getLatestToast().getView(), screen.getString(R.string.streamer_hashtag_over_limit_warning)));

        tags[0].getDialog().onBackPressed();
        waitFor(() -> dialog(screen) == null, "the hashtag dialog closed");
        RecyclerView chosen = screen.findViewById(R.id.hashtag_recycler);
        for (String tag : new String[] {"#music", "#night"}) { // the preparation screen's row, scrolled along
            waitFor(() -> {
                if (ProfileMore.shown(chosen, tag) != null) return true;
                chosen.scrollBy(Math.max(1, chosen.getWidth() / 2), 0);
                return false;
            }, tag + " on the preparation screen");
        }
        ((EditText) screen.findViewById(R.id.edit_title)).setText("late show " + me.openID);
        TestRooms.tap(screen.findViewById(R.id.start_button));
        int[] id = {0};
        waitFor(() -> (id[0] = GoLiveTest.liveOf(me)) > 0, "the stream created");
        JsonObject live = GoLiveTest.liveAtBackend(id[0]);
        assertEquals("late show " + me.openID, live.get("caption").getAsString());
        assertEquals("music night", live.get("hashtag").getAsString());
        TestRooms.endLive(me, id[0]);
    }

    /**
     * Job 43 with follower-only chat (feature 89): the preparation screen's tag opens its dialog, where the streamer
     * turns it on, sets 2 minutes and saves; the tag says so, and the stream goes live follower-only at the stand-in
     * (a viewer entering is told its minutes). Beside it (the tags stood one under another, the second below the list)
     * the private-message tag (feature 23) opens the streamer's settings, turned on there at the least price.
     */
    @Test
    public void followerOnlyChatSetWhileGoingLiveReachesTheStream() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"89\":1,\"23\":1}"); // FOLLOW_ONLY, PRIVATE_MESSAGE
        try {
            TestAccounts.Account me = TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            RecyclerView[] tags = {null};
            waitFor(() -> (tags[0] = screen.findViewById(R.id.tag_recycler)) != null
                    && TestRooms.onScreen(tags[0], screen.getString(R.string.livepreparing_follow_light)), "the follower-only tag");
            tapRow(tags[0], 0);
            View[] dialog = {null};
            waitFor(() -> (dialog[0] = shown(screen, FollowOnlyChatConfigDialogFragment.class, R.id.enable_checkBox)) != null, "the follower-only dialog");
            View root = dialog[0].getRootView();
            TestRooms.tap(dialog[0]);
            waitFor(() -> ((CheckBox) dialog[0]).isChecked(), "follower-only chat on");
            TestRooms.tap(root.findViewById(R.id.plus_button));
            TestRooms.tap(root.findViewById(R.id.plus_button));
            assertEquals("2", ((TextView) root.findViewById(R.id.count_text)).getText().toString());
            TestRooms.tap(root.findViewById(R.id.save_button));
            waitFor(() -> TestRooms.onScreen(tags[0], screen.getString(R.string.follow_only_chat_tag_active, "2")), "the tag, on");
            waitFor(() -> TestRooms.onScreen(tags[0], "Private messages"), "the private-message tag beside it");
            tapRow(tags[0], tags[0].getAdapter().getItemCount() - 1); // its settings: on at the least price
            waitFor(() -> (dialog[0] = shown(screen, StreamerPMConfigDialog.class, R.id.pm_checkbox)) != null, "the private-message settings");
            TestRooms.tap(dialog[0]);
            TestRooms.tap(ProfileMore.shown(dialog[0].getRootView(), "Save"));
            waitFor(() -> TestRooms.onScreen(tags[0], "Private messages: 3000 points"), "the private-message tag, on");
            ((EditText) screen.findViewById(R.id.edit_title)).setText("followers only");
            TestRooms.tap(screen.findViewById(R.id.start_button));
            int[] id = {0};
            waitFor(() -> (id[0] = GoLiveTest.liveOf(me)) > 0, "the stream created");
            JsonObject entered = TestRooms.call("POST", "api/v1/lives/" + id[0] + "/enter", TestRooms.token(TestAccounts.signUp()), null).getAsJsonObject();
            assertEquals(2, entered.get("followerOnlyCommentMins").getAsInt());
            TestRooms.endLive(me, id[0]);
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"89\":0,\"23\":0}");
        }
    }

    /** The view of the fragment of this type on the broadcast screen (its dialogs' too), or null while it shows none. */
    static View shown(LiveBroadcastActivity screen, Class<? extends Fragment> type, int id) {
        Fragment f = TestRooms.fragment(screen.getSupportFragmentManager(), type);
        View v = f == null || f.getView() == null ? null : f.getView().findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    /** With feature 100: past the set-up tutorial's offer (no tour) and the effect sheet over it (back), this control of the set-up screen. */
    public static View setUpScreen(LiveBroadcastActivity screen, int id) {
        View[] tap = {null};
        waitFor(() -> (tap[0] = shown(screen, LiveBroadcastTutorialStartDialogFragment.class, R.id.declineButton)) != null,
                "the set-up tutorial's offer");
        View tour = TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastSettingTutorialFragment.class).requireView();
        int[][] labels = {{R.id.label_hashtag, 2131892647}, {R.id.label_category, R.string.stream_setting_add_category},
                {R.id.label_event, R.string.stream_setting_add_event}, {R.id.label_more, R.string.stream_setting_more_settings}};
        for (int[] label : labels) { // the tutorial's labels read as the set-up screen's
            TextView words = tour.findViewById(label[0]).findViewById(R.id.livebroadcast_setting_label_text);
            assertTrue(words.isShown() && TestRooms.onScreen(words));
            assertEquals(screen.getString(label[1]), words.getText().toString());
        }
        TestRooms.tap(tap[0]); // no tour
        StreamerEffectDialogFragment[] sheet = {null}; // the effect sheet opens over the set-up screen: back closes it
        waitFor(() -> (sheet[0] = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class)) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().isShowing(), "the effect sheet");
        sheet[0].getDialog().onBackPressed();
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class) == null,
                "the effect sheet closed");
        waitFor(() -> (tap[0] = shown(screen, LiveBroadcastSettingFragment.class, id)) != null, "the set-up screen");
        return tap[0];
    }

    /** The thumbnail sheet's change: a picture picked from the gallery, cropped and uploaded, then done. */
    private static void changeThumbnail(LiveBroadcastActivity screen, View label) throws IOException {
        TestRooms.tap(label);
        View[] tap = {null};
        waitFor(() -> (tap[0] = shown(screen, StreamerSettingChangeThumbnailFragment.class, R.id.change_thumbnail_change_button)) != null,
                "the thumbnail sheet");
        View[] page = {null};
        waitFor(() -> {
            StreamerSettingThumbnailCoverFragment cover = TestRooms.fragment(screen.getSupportFragmentManager(),
                    StreamerSettingThumbnailCoverFragment.class);
            return cover != null && (page[0] = cover.getView()) != null && showsEmptyPicture(page[0].findViewById(R.id.image_view));
        }, "the sheet's empty picture");
        View cover = page[0];
        ImageView picture = cover.findViewById(R.id.image_view);
        TestRooms.tap(tap[0]);
        ReportDialogFragment[] sources = {null};
        waitFor(() -> (sources[0] = TestRooms.fragment(screen.getSupportFragmentManager(), ReportDialogFragment.class)) != null
                && sources[0].getView() != null, "the picture's sources");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestRooms.tap(ProfileMore.shown(sources[0].requireView(), screen.getString(2131887107)));
        ShadowActivity.IntentForResult[] next = {null};
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && Intent.ACTION_GET_CONTENT.equals(next[0].intent.getAction()), "the gallery");
        File file = new File(screen.getCacheDir(), "cover.png");
        Bitmap red = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(next[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && CropImageActivity.class.getName().equals(next[0].intent.getComponent().getClassName()), "the crop screen");
        ActivityController<CropImageActivity> cropScreen = Robolectric.buildActivity(CropImageActivity.class, next[0].intent).setup();
        CropImageActivity crop = cropScreen.get();
        waitFor(() -> {
            TestRooms.layOut(crop);
            return ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() instanceof BitmapDrawable;
        }, "the picture to crop");
        TestRooms.tap(crop.findViewById(R.id.btnCropConfirm));
        waitFor(crop::isFinishing, "the crop saved");
        cropScreen.pause().stop().destroy();
        shadowOf(screen).receiveResult(next[0].intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> !showsEmptyPicture(picture) && !cover.findViewById(R.id.progress_bar).isShown(), // its upload's, not the
                "the picture uploaded"); // empty one nor the upload's colour with its progress
        TestRooms.tap(shown(screen, StreamerSettingChangeThumbnailFragment.class, R.id.change_thumbnail_done_button));
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerSettingChangeThumbnailFragment.class) == null,
                "the thumbnail sheet closed");
    }

    /**
     * The set-up screen's hashtag sheet: its add region (a row to type in, the tag sent from the keyboard) and Done, which
     * closes it; its words read as they do.
     */
    private static void addHashtag(LiveBroadcastActivity screen, String tag) {
        TestRooms.tap(shown(screen, LiveBroadcastSettingFragment.class, R.id.label_hashtag));
        View[] add = {null};
        waitFor(() -> (add[0] = shown(screen, StreamerSettingHashtagFragment.class, R.id.fl_edit_region)) != null, "the hashtag sheet");
        View sheet = add[0].getRootView();
        for (String words : new String[] {"Cancel", "Done", "Add a hashtag"}) assertTrue(words, TestRooms.onScreen(sheet, words));
        for (String unbound : new String[] {"cancel button", "done button", "title text"}) assertTrue(ProfileMore.shown(sheet, unbound) == null);
        TestRooms.tap(add[0]);
        EditText[] row = {null};
        waitFor(() -> (row[0] = sheet.findViewById(R.id.hashtagInput)) != null && row[0].isShown() && TestRooms.onScreen(row[0]),
                "the row to type the hashtag in");
        EditText input = row[0];
        input.setText(tag);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> !input.isEnabled(), "the hashtag taken"); // checked at the stand-in, then shown as chosen
        TestRooms.tap(shown(screen, StreamerSettingHashtagFragment.class, R.id.tv_done_button));
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerSettingHashtagFragment.class) == null,
                "the hashtag sheet closed");
    }

    private static boolean showsEmptyPicture(ImageView picture) {
        return picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.ic_profile_css2;
    }

    @Test
    public void theSetUpScreensStartGoesOnAirFromTheDailyTaskPrompt() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1,\"153\":1,\"102\":1}"); // the set-up screen, NEARBY, audio streams
        try {
            TestAccounts.Account me = TestAccounts.signIn();
            JsonObject earlier = JsonParser.parseString("{\"ipLocationInfo\":{\"type\":2,\"subdivision\":\"Tokyo\"}}").getAsJsonObject();
            TestRooms.endLive(me, TestRooms.call("POST", "api/v1/rtmp", TestRooms.token(me), earlier).getAsJsonObject().get("liveStreamID").getAsInt());
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            View[] tap = {setUpScreen(screen, R.id.label_more)};
            View setUp = screen.getWindow().getDecorView(); // its controls say what they do
            assertTrue(TestRooms.onScreen(setUp, "Close the set-up") && TestRooms.onScreen(setUp, "Show or hide the settings"));
            TestRooms.tap(shown(screen, LiveBroadcastSettingFragment.class, R.id.image_view_album)); // the audio background sheet
            SelectAudioBackgroundBottomSheet[] sheet = {null};
            waitFor(() -> (sheet[0] = TestRooms.fragment(screen.getSupportFragmentManager(), SelectAudioBackgroundBottomSheet.class)) != null
                    && sheet[0].getView() != null && TestRooms.onScreen(sheet[0].getView(), "Background"), "the background sheet");
            sheet[0].getDialog().onBackPressed();
            TestRooms.tap(shown(screen, LiveBroadcastSettingFragment.class, R.id.image_view_camera_on)); // the camera off: the audio set-up
            waitFor(() -> !screen.findViewById(R.id.live_only_view).isShown(), "the audio-only set-up");
            TestRooms.tap(shown(screen, LiveBroadcastSettingFragment.class, R.id.image_view_camera_off)); // and on again
            waitFor(() -> screen.findViewById(R.id.live_only_view).isShown(), "the camera's set-up");
            TestRooms.tap(tap[0]); // more settings: the followers' notification, typed past its 50 letters
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.cst_notification_setting_container)) != null,
                    "the more settings");
            waitFor(() -> TestRooms.onScreen(tap[0]), "the notification's entry on the screen");
            TestRooms.tap(tap[0]);
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastNotificationSettingFragment.class, R.id.input_field)) != null,
                    "the notification's text");
            String notice = "come and watch " + me.openID + ", tonight's show starts now";
            ((EditText) tap[0]).setText(notice + " with a few friends");
            EditText text = (EditText) tap[0];
            waitFor(() -> notice.substring(0, 50).equals(text.getText().toString()), "the text cut at 50 letters");
            TestRooms.tap(shown(screen, LiveBroadcastNotificationSettingFragment.class, R.id.done_button));
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.tv_notification_content)) != null
                    && notice.substring(0, 50).contentEquals(((TextView) tap[0]).getText()), "the notification in the more settings");
            TextView location = (TextView) shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.tv_my_location);
            assertEquals("Tokyo", location.getText().toString()); // the earlier stream's, changed in the region dialog
            assertFalse(TestRooms.shows(screen, "auto archive condition content")); // archives (115) off: no condition text
            TestRooms.tap(shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.item_my_location));
            AlertDialog regionDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView regions = regionDialog.getListView();
            regions.setSelection(0); // scrolled to the top: auto detection (index 0), then the first region
            waitFor(() -> regions.getFirstVisiblePosition() == 0 && regions.getChildAt(1) != null
                    && TestRooms.onScreen(regions.getChildAt(1)), "the regions");
            assertTrue(TestRooms.showing(regionDialog.getWindow().getDecorView(), "Choose your location") != null); // its title
            assertEquals("Auto detect", regions.getItemAtPosition(0));
            String region = (String) regions.getItemAtPosition(1);
            assertEquals("Hokkaido", region); // the first region
            regions.performItemClick(regions.getChildAt(1), 1, 1);
            assertEquals("OK", regionDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            TestRooms.tap(regionDialog.getButton(DialogInterface.BUTTON_POSITIVE));
            waitFor(() -> region.contentEquals(location.getText()) && TestRooms.onScreen(location), "the chosen region");
            TestRooms.tap(shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.btn_back));
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastMoreSettingsFragment.class) == null
                    && (tap[0] = shown(screen, LiveBroadcastSettingFragment.class, R.id.label_change_thumbnail)) != null, "the set-up screen again");
            changeThumbnail(screen, tap[0]);
            addHashtag(screen, "tonight" + me.openID);
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastSettingFragment.class, R.id.start_btn_v)) != null, "the set-up screen's start");
            TestRooms.tap(tap[0]);
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastDailyTaskFragment.class, R.id.action_button)) != null,
                    "the daily task prompt");
            assertEquals(0, GoLiveTest.liveOf(me));
            TestRooms.tap(tap[0]);
            waitFor(() -> screen.findViewById(R.id.interaction).isShown() && GoLiveTest.liveOf(me) > 0, "the stream on air");
            int id = GoLiveTest.liveOf(me);
            assertEquals(notice.substring(0, 50), GoLiveTest.liveAtBackend(id).get("caption").getAsString());
            assertTrue(GoLiveTest.liveAtBackend(id).get("thumbnail").getAsString().matches("[0-9a-f-]{36}\\.jpg")); // the upload's name
            assertEquals("tonight" + me.openID, GoLiveTest.liveAtBackend(id).get("hashtag").getAsString()); // the hashtag sheet's
            assertEquals(region, TestRooms.call("GET", "api/v1/liveStreams/config/streamer", TestRooms.token(me), null).getAsJsonObject()
                    .getAsJsonObject("ipLocationInfo").get("selectedSubdivision").getAsString());

            screen.onBackPressed(); // the streamer ends the stream: back, then the confirmation's positive button
            waitFor(() -> (tap[0] = shown(screen, BaseNormalConfirmDialogFragment.class, R.id.btn_dialog_normal_confirm_positive)) != null,
                    "the end confirmation");
            TestRooms.tap(tap[0]);
            waitFor(() -> screen.findViewById(R.id.end_content).isShown() || screen.findViewById(R.id.schedule).isShown(),
                    "the stream's end on the screen");
            assertEquals(0, GoLiveTest.liveOf(me));
            assertEquals(0, GoLiveTest.liveAtBackend(id).get("status").getAsInt());
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0,\"153\":0,\"102\":0}");
        }
    }

    /**
     * Job 43: the more settings' page takes the taps that no row takes (they reached the set-up screen beneath); its
     * follower-only and private-message rows, named, open their dialogs (the latter's rules with the config's hours); the box gacha event's page covers the rows.
     * Private messages turned on at a price in the streamer's settings read On, and the stream goes live with that price.
     */
    @Test
    public void theMoreSettingsRowsOpenTheirDialogsAndPages() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1,\"89\":1,\"23\":1,\"148\":1}"); // FOLLOW_ONLY, PRIVATE_MESSAGE, FOCUS_MODE
        TestAccounts.operator("PUT", "admin/pm", "{\"pmHours\":24}"); // how long a fan's private chat stays open
        try {
            TestAccounts.Account me = TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            TestRooms.tap(setUpScreen(screen, R.id.label_more));
            waitFor(() -> shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.label_follower_only_chat) != null, "the more settings");
            View page = TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastMoreSettingsFragment.class).requireView();
            TestRooms.tap(page); // a spot of the page that no row takes
            assertTrue(TestRooms.onScreen(page, "Follower-only chat") && TestRooms.onScreen(page, "Focus mode"));
            assertTrue(ColorUtils.calculateContrast(((TextView) shown(screen, LiveBroadcastMoreSettingsFragment.class,
                    R.id.tv_follower_only_chat_content)).getCurrentTextColor(), Color.WHITE) >= 4.5); // its "Off" on the page
            ImageView focus = (ImageView) shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.focus_mode_switch);
            Drawable off = focus.getDrawable().getCurrent();
            TestRooms.tap(focus);
            assertTrue(focus.isSelected() && focus.getDrawable().getCurrent() != off); // the switch looks on
            TestRooms.tap(shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.tv_follower_only_chat_content)); // its "Off"
            FollowOnlyChatConfigDialogFragment[] followOnly = {null};
            waitFor(() -> (followOnly[0] = TestRooms.fragment(screen.getSupportFragmentManager(), FollowOnlyChatConfigDialogFragment.class)) != null
                    && followOnly[0].getDialog() != null, "the follower-only dialog");
            followOnly[0].getDialog().onBackPressed();
            TextView pmStatus = (TextView) shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.tv_private_message_setting_status);
            assertEquals(screen.getString(R.string.more_setting_status_off), pmStatus.getText().toString());
            TestRooms.tap(ProfileMore.shown(page, "Private messages")); // the streamer's settings: on, 1,000 points above the least
            View[] pm = {null};
            waitFor(() -> (pm[0] = shown(screen, StreamerPMConfigDialog.class, R.id.pm_checkbox)) != null, "the private-message settings");
            View pmRoot = pm[0].getRootView();
            assertTrue(TestRooms.onScreen(pmRoot, screen.getString(R.string.private_msg_guide_2, "3000")));
            assertTrue(TestRooms.onScreen(pmRoot, "A fan who has given you gifts worth your price can send you private messages for 24 hours."));
            TestRooms.tap(pm[0]);
            TestRooms.tap(pmRoot.findViewById(R.id.btn_inc_threshold));
            assertEquals("4000", ((TextView) pmRoot.findViewById(R.id.pm_threshold)).getText().toString());
            TestRooms.tap(ProfileMore.shown(pmRoot, "Save"));
            waitFor(() -> screen.getString(R.string.more_setting_status_on).contentEquals(pmStatus.getText()), "private messages on");
            TestRooms.tap(shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.box_gacha_event));
            View[] gacha = {null};
            waitFor(() -> (gacha[0] = shown(screen, LiveBroadcastGachaSettingFragment.class, R.id.switch_image)) != null, "the box gacha event's page");
            assertTrue(TestRooms.onScreen(TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastGachaSettingFragment.class)
                    .requireView(), "Box gacha event")); // its switch's label
            assertFalse(TestRooms.onScreen(page, "Event notification"));
            TestRooms.tap(gacha[0]);
            TestRooms.tap(shown(screen, LiveBroadcastGachaSettingFragment.class, R.id.image_view_0ad4)); // its back
            waitFor(() -> screen.getString(R.string.more_setting_status_on)
                    .contentEquals(((TextView) shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.tv_box_status)).getText()), "the event on");
            TestRooms.tap(shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.btn_back)); // live with the price
            View[] start = {null};
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastMoreSettingsFragment.class) == null
                    && (start[0] = shown(screen, LiveBroadcastSettingFragment.class, R.id.start_btn_v)) != null, "the set-up screen's start");
            TestRooms.tap(start[0]);
            waitFor(() -> (start[0] = shown(screen, LiveBroadcastDailyTaskFragment.class, R.id.action_button)) != null, "the daily task prompt");
            TestRooms.tap(start[0]);
            waitFor(() -> GoLiveTest.liveOf(me) > 0, "the stream on air");
            JsonObject live = TestRooms.call("GET", "api/v1/lives/" + GoLiveTest.liveOf(me) + "/info", TestRooms.token(TestAccounts.signUp()), null).getAsJsonObject();
            assertEquals(4000, live.getAsJsonObject("pmInfo").get("pmThreshold").getAsInt());
            TestRooms.endLive(me, GoLiveTest.liveOf(me));
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0,\"89\":0,\"23\":0,\"148\":0}");
            TestAccounts.operator("DELETE", "admin/pm", null);
        }
    }

    /** A Live2D character's model, packed as the streamer's tools unpack it (its model3.json at the top). */
    private static String characterZip(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + ".model3.json"));
            zip.write(("{\"Version\":3,\"FileReferences\":{\"Moc\":\"" + name + ".moc3\",\"Textures\":[]}}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(name + ".moc3"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** Whether the character list's row at this position shows itself chosen (once the list has laid it out). */
    private static boolean chosen(RecyclerView characters, int position) {
        RecyclerView.ViewHolder row = characters.findViewHolderForAdapterPosition(position);
        return row != null && row.itemView.findViewById(R.id.selected_border).getVisibility() == View.VISIBLE;
    }

    /**
     * The avatar button tapped: the avatar settings' character page, with Done on the screen, once the rule sheet over it
     * (its web page, the web base's avatar introduction, filling it) is closed with back; the page's view.
     */
    private static View avatarPage(LiveBroadcastActivity screen, View avatarButton) {
        VLiverIntroductionBottomSheetDialogFragment[] rules = {null};
        waitFor(() -> { // a tap while the characters still load does nothing: tapped again
            if ((rules[0] = TestRooms.fragment(screen.getSupportFragmentManager(), VLiverIntroductionBottomSheetDialogFragment.class)) == null) TestRooms.tap(avatarButton);
            return rules[0] != null && rules[0].getDialog() != null && rules[0].getDialog().isShowing();
        }, "the avatar rule sheet");
        WebView rulePage = rules[0].requireView().findViewById(R.id.web_view_1b10);
        // its page fills the sheet below the header: the height its layout gives it (a WebView's frame is the web engine's, not here)
        assertTrue(rulePage.isShown() && rulePage.getMeasuredHeight() > rules[0].requireView().getHeight() / 2);
        assertTrue(shadowOf(rulePage).getLastLoadedUrl().startsWith(System.getProperty("media17.server")));
        rules[0].getDialog().onBackPressed();
        waitFor(() -> {
            Fragment page = TestRooms.fragment(screen.getSupportFragmentManager(), CharacterSettingFragment.class);
            return page != null && page.getView() != null && page.getView().isShown()
                    && TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastVLiverLive2dSettingFragment.class) != null;
        }, "the avatar settings' character page");
        assertTrue(!screen.findViewById(R.id.setting_content).isShown());
        assertTrue(TestRooms.onScreen(screen.findViewById(R.id.button_done))); // the settings' done button on the screen
        return TestRooms.fragment(screen.getSupportFragmentManager(), CharacterSettingFragment.class).requireView();
    }

    /**
     * Job 41 (JOBS-MAP §2), stream as a virtual avatar: with the config's Live2D avatar on, the set-up screen's avatar
     * mode fetches the stand-in's characters; its avatar button opens the Live2D settings on their character page, which
     * lists the built-in character (chosen) and the stand-in's; a tap chooses another; a zip without a model is refused;
     * back closes the settings, which open again with the choice kept, and so does Done (its motion page, turned to,
 * shows no placeholder words); then Start goes on air, where
     * one back asks to end the stream and Confirm ends it.
     */
    @Test
    public void theSetUpScreensAvatarButtonOpensTheAvatarSettings() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1}"); // the set-up screen
        TestAccounts.operator("PUT", "admin/vliver", "{\"enabledModels\":[1]}"); // Live2D avatars
        String name = "hana" + System.nanoTime();
        JsonObject file = new JsonObject();
        file.addProperty("name", name + ".zip");
        file.addProperty("base64", characterZip(name));
        TestRooms.call("POST", "admin/giftFiles", null, file);
        JsonObject character = new JsonObject();
        character.addProperty("characterID", name);
        character.addProperty("modelFileUrl", System.getProperty("media17.server") + "giftFiles/" + name + ".zip");
        character.addProperty("modelType", 1);
        character.addProperty("filename", name);
        JsonObject catalogue = new JsonObject();
        catalogue.add("characters", new JsonArray());
        catalogue.getAsJsonArray("characters").add(character);
        TestRooms.call("POST", "admin/effects/characters", null, catalogue);
        try {
            TestAccounts.Account me = TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            View[] tap = {setUpScreen(screen, R.id.start_btn_v)};
            String avatarMode = screen.getString(R.string.broadcast_setting_feature_vliver);
            waitFor(() -> (tap[0] = ProfileMore.shown(shown(screen, LiveBroadcastSettingFragment.class, R.id.bottom_bar), avatarMode)) != null, "the avatar mode");
            TextView avatar = (TextView) tap[0], live = ProfileMore.shown((View) avatar.getParent(), screen.getString(R.string.broadcast_setting_feature_live));
            int chosen = live.getCurrentTextColor(); // the modes' names: readable, the chosen one apart
            assertTrue(TestRooms.readable(live) && TestRooms.readable(avatar) && avatar.getCurrentTextColor() != chosen);
            TestRooms.tap(tap[0]); // the first tap closes the avatar button's tooltip
            TestRooms.tap(tap[0]); // the avatar mode: the stand-in's characters are fetched
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastSettingFragment.class, R.id.image_view_vliver)) != null
                    && !screen.findViewById(R.id.live_only_view).isShown(), "the avatar mode's set-up");
            assertTrue(avatar.getCurrentTextColor() == chosen && live.getCurrentTextColor() != chosen);
            View page = avatarPage(screen, tap[0]);
            View motionTab = ProfileMore.shown(screen.getWindow().getDecorView(), "Motion"); // its motion page: no placeholder words
            TestRooms.tap((View) motionTab.getParent());
            View motionPage = TestRooms.fragment(screen.getSupportFragmentManager(), VLiverMotionSettingFragment.class).requireView();
            TestRooms.turned((ViewPager) motionPage.getParent());
            assertTrue(TestRooms.onScreen(motionPage));
            assertFalse(TestRooms.onScreen(motionPage, "title text") || TestRooms.onScreen(motionPage, "text motion name"));
            TestRooms.tap((View) ProfileMore.shown(screen.getWindow().getDecorView(), "Character").getParent());
            TestRooms.turned((ViewPager) motionPage.getParent());
            RecyclerView characters = page.findViewById(R.id.characterList);
            assertTrue(TestRooms.onScreen(page, "Add character") && TestRooms.onScreen(page, "Remove characters"));
            assertFalse(page.findViewById(R.id.btn_cancel).isShown()); // the remove mode's stop shows only in that mode
            waitFor(() -> characters.getAdapter() != null && characters.getAdapter().getItemCount() == 2, "the characters listed");
            waitFor(() -> chosen(characters, 0) && !chosen(characters, 1), "the built-in character chosen");
            TestRooms.tap(characters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thirdCard));
            waitFor(() -> chosen(characters, 1) && !chosen(characters, 0), "the stand-in's character chosen");

            // a harmless mistake: the add button's file picker returns a zip that holds no model, refused with the model error
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            TestRooms.tap(page.findViewById(R.id.btn_add));
            ShadowActivity.IntentForResult[] pick = {null};
            waitFor(() -> (pick[0] = shadowOf(screen).getNextStartedActivityForResult()) != null, "the file picker");
            File notes = new File(screen.getCacheDir(), "notes.zip");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(notes))) {
                zip.putNextEntry(new ZipEntry("notes.txt"));
                zip.write("no model".getBytes(StandardCharsets.UTF_8));
            }
            shadowOf(screen).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
            waitFor(() -> {
                SimpleDialog refused = TestRooms.fragment(screen.getSupportFragmentManager(), SimpleDialog.class);
                return refused != null && refused.getView() != null && holds(refused.getView(),
                        String.format(screen.getString(R.string.vliver_model_error_title), "notes.zip"));
            }, "the zip refused");
            assertEquals(2, characters.getAdapter().getItemCount());
            View refused = TestRooms.fragment(screen.getSupportFragmentManager(), SimpleDialog.class).requireView();
            assertTrue(holds(refused, "notes.zip can't be used as an avatar"));
            TestRooms.tap(ProfileMore.shown(refused, "Done")); // its button
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), SimpleDialog.class) == null, "the model error closed");
            screen.onBackPressed(); // back closes the settings: the set-up screen again
            waitFor(() -> screen.findViewById(R.id.setting_content).isShown(), "the set-up screen after back");
            RecyclerView kept = avatarPage(screen, tap[0]).findViewById(R.id.characterList);
            waitFor(() -> chosen(kept, 1) && !chosen(kept, 0), "the chosen character kept");
            TestRooms.tap(screen.findViewById(R.id.button_done)); // Done, a finger's tap on it (not on the screen's close icon)
            waitFor(() -> screen.findViewById(R.id.setting_content).isShown()
                    && TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastVLiverLive2dSettingFragment.class) == null, "the set-up screen after Done");
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastSettingFragment.class, R.id.start_btn_v)) != null, "the set-up screen's start");
            TestRooms.tap(tap[0]);
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastDailyTaskFragment.class, R.id.action_button)) != null, "the daily task prompt");
            TestRooms.tap(tap[0]);
            waitFor(() -> screen.findViewById(R.id.interaction).isShown() && GoLiveTest.liveOf(me) > 0, "the stream on air");
            int id = GoLiveTest.liveOf(me);
            screen.onBackPressed(); // one back on air: the end confirmation, whose Confirm ends the stream
            waitFor(() -> (tap[0] = shown(screen, BaseNormalConfirmDialogFragment.class, R.id.btn_dialog_normal_confirm_positive)) != null,
                    "the end confirmation");
            TestRooms.tap(tap[0]);
            waitFor(() -> screen.findViewById(R.id.end_content).isShown() || screen.findViewById(R.id.schedule).isShown(), "the stream's end");
            assertEquals(0, GoLiveTest.liveAtBackend(id).get("status").getAsInt());
        } finally {
            TestAccounts.operator("DELETE", "admin/vliver", null);
            catalogue.add("characters", new JsonArray());
            TestRooms.call("POST", "admin/effects/characters", null, catalogue);
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0}");
        }
    }


    /** With feature 100 and the config's group call section: the set-up screen's group tab, the daily task prompt's action; the group call screen. */
    public static GroupCallFragment groupCallScreen(LiveBroadcastActivity screen) {
        View[] tap = {setUpScreen(screen, R.id.broadcast_type_tab_layout)};
        TestRooms.tap(((TabLayout) tap[0]).getTabAt(1).view);
        waitFor(() -> (tap[0] = shown(screen, LiveBroadcastDailyTaskFragment.class, R.id.action_button)) != null,
                "the daily task prompt");
        TestRooms.tap(tap[0]);
        waitFor(() -> shown(screen, GroupCallFragment.class, R.id.newBottomBarView) != null, "the group call screen");
        return TestRooms.fragment(screen.getSupportFragmentManager(), GroupCallFragment.class);
    }

    @Test
    public void theGroupTabOpensTheGroupCallScreen() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1}"); // the set-up screen
        TestAccounts.operator("PUT", "admin/groupCall", "{\"enable\":true}");
        try {
            TestAccounts.Account guest = TestAccounts.signUp();
            TestAccounts.Account me = TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            View[] tabs = {null};
            groupCallScreen(screen);
            // the bar's close-call button opens the hang-up dialog too; its cancel closes it and the call goes on
            StreamBottomBarView bar = TestRooms.fragment(screen.getSupportFragmentManager(), GroupCallFragment.class).requireView()
                    .findViewById(R.id.newBottomBarView);
            TestRooms.tap(bar.findViewForFeature(BottomBarContract.BottomBarFeature.CLOSE_GROUP_STREAMER));
            waitFor(() -> (tabs[0] = shown(screen, GroupCallHangUpFragment.class, R.id.hang_up_button)) != null, "the hang-up dialog from the bar");
            TestRooms.tap(tabs[0].getRootView().findViewById(R.id.cancel_btn));
            waitFor(() -> shown(screen, GroupCallHangUpFragment.class, R.id.hang_up_button) == null, "the hang-up dialog closed");
            // the bar's More opens the group's more sheet, whose Effects opens the effect sheet
            TestRooms.tap(bar.findViewForFeature(BottomBarContract.BottomBarFeature.MORE));
            String effects = screen.getString(BottomBarContract.BottomBarFeature.FACE_STICKER.getNameResId());
            waitFor(() -> (tabs[0] = shown(screen, BottomBarMoreDialogFragment.class, R.id.recyclerView)) != null
                    && (tabs[0] = ProfileMore.shown(tabs[0], effects)) != null, "the more sheet's Effects");
            TestRooms.tap((View) tabs[0].getParent());
            StreamerEffectDialogFragment[] sheet = {null};
            waitFor(() -> (sheet[0] = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class)) != null
                    && sheet[0].getDialog() != null && sheet[0].getDialog().isShowing(), "the effect sheet");
            sheet[0].getDialog().onBackPressed();
            JsonObject call = JsonParser.parseString(TestAccounts.as(me, "GET", "api/v1/groupCalls/users/" + me.userID + "/info", null))
                    .getAsJsonObject();
            assertEquals(me.userID, call.get("creator").getAsString());

            // job 44's invite: the call's status button opens its invite list; the user typed is found and invited
            View status = TestRooms.fragment(screen.getSupportFragmentManager(), GroupCallFragment.class).requireView()
                    .findViewById(R.id.containerLayout).findViewById(R.id.container);
            TextView words = status.findViewById(R.id.statusText); // its state's words, readable on their background
            assertTrue(TestRooms.readable(words));
            waitFor(() -> words.getText().toString().equals("Guests"), "the call's state once its info comes");
            assertTrue(TestRooms.readable(words));
            TestRooms.tap(status);
            waitFor(() -> (tabs[0] = shown(screen, FriendListFragment.class, R.id.message_input)) != null, "the invite list");
            for (int tab : new int[] {R.id.action_button, R.id.confirm_button}) // its tabs, the chosen and the other, readable
                assertTrue(TestRooms.readable((TextView) shown(screen, FriendListFragment.class, tab)));
            TestRooms.tap(tabs[0]); // the search field, typed in
            assertTrue(TestRooms.onScreen(shown(screen, FriendListFragment.class, R.id.bottom_bar))); // the share button on the screen
            ((EditText) tabs[0]).setText(guest.openID);
            RecyclerView found = shown(screen, FriendListFragment.class, R.id.friend_item).findViewById(R.id.recycler_view);
            waitFor(() -> found.findViewHolderForAdapterPosition(0) != null, "the user found");
            TestRooms.tap(found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_text));
            waitFor(() -> {
                for (JsonElement m : JsonParser.parseString(TestAccounts.as(me, "GET", "api/v1/groupCalls/users/" + me.userID + "/info", null))
                        .getAsJsonObject().getAsJsonArray("members")) {
                    if (m.getAsJsonObject().get("userID").getAsString().equals(guest.userID)) return m.getAsJsonObject().get("status").getAsInt() == 2;
                }
                return false;
            }, "the invitation at the stand-in"); // invited

            // the host ends the call: back closes the invite list, back again opens the hang-up dialog, whose "leave and
            // end" closes the call and the stream
            TestRooms.fragment(screen.getSupportFragmentManager(), GroupCallFriendListDialogFragment.class).getDialog().onBackPressed();
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), GroupCallFriendListDialogFragment.class) == null,
                    "the invite list closed");
            screen.onBackPressed();
            String present = screen.getSupportFragmentManager().getFragments().toString();
            waitFor(() -> (tabs[0] = shown(screen, GroupCallHangUpFragment.class, R.id.hang_up_button)) != null,
                    "the hang-up dialog over " + present);
            TestRooms.tap(tabs[0]);
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), GroupCallFragment.class) == null
                    && JsonParser.parseString(TestAccounts.as(guest, "GET", "api/v1/groupCalls/invitations", null)).getAsJsonObject()
                    .getAsJsonArray("invitationInfos").isEmpty(), "the call ended, on the screen and at the stand-in");
            waitFor(() -> GoLiveTest.liveOf(me) == 0, "the stream ended");
        } finally {
            TestAccounts.operator("DELETE", "admin/groupCall", null);
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0}");
        }
    }

    /**
     * Job 41, the 3D (VRM) avatar: with only the config's VRM avatar on, the set-up screen's avatar mode is VRM; its avatar
     * button opens the VRM settings (after the rule sheet), whose Motion tab shows its page, with no character chosen yet.
     */
    @Test
    public void theVrmAvatarSettingsShowTheirMotionPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1}"); // the set-up screen
        TestAccounts.operator("PUT", "admin/vliver", "{\"enabledModels\":[2]}"); // VRM avatars
        try {
            TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            View[] tap = {setUpScreen(screen, R.id.start_btn_v)};
            String avatarMode = screen.getString(R.string.broadcast_setting_feature_vliver);
            waitFor(() -> (tap[0] = ProfileMore.shown(shown(screen, LiveBroadcastSettingFragment.class, R.id.bottom_bar), avatarMode)) != null, "the avatar mode");
            TestRooms.tap(tap[0]); // the first tap closes the avatar button's tooltip
            TestRooms.tap(tap[0]);
            waitFor(() -> (tap[0] = shown(screen, LiveBroadcastSettingFragment.class, R.id.image_view_vliver)) != null
                    && !screen.findViewById(R.id.live_only_view).isShown(), "the avatar mode's set-up");
            TestRooms.tap(tap[0]);
            VLiverIntroductionBottomSheetDialogFragment[] rules = {null};
            waitFor(() -> (rules[0] = TestRooms.fragment(screen.getSupportFragmentManager(), VLiverIntroductionBottomSheetDialogFragment.class)) != null
                    && rules[0].getDialog() != null && rules[0].getDialog().isShowing(), "the avatar rule sheet");
            rules[0].getDialog().onBackPressed();
            View[] motionTab = {null};
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastVLiverVRMSettingFragment.class) != null
                    && (motionTab[0] = ProfileMore.shown(screen.getWindow().getDecorView(), "Motion")) != null, "the VRM settings' Motion tab");
            TestRooms.tap((View) motionTab[0].getParent());
            View motionPage = TestRooms.fragment(screen.getSupportFragmentManager(), VRMMotionSettingFragment.class).requireView();
            TestRooms.turned((ViewPager) motionPage.getParent());
            assertTrue(TestRooms.onScreen(motionPage));
            assertFalse(TestRooms.onScreen(motionPage, "title text") || TestRooms.onScreen(motionPage, "text motion name"));
        } finally { // the stand-in is shared: the other tests go live without the set-up screen and avatars
            TestAccounts.operator("DELETE", "admin/vliver", null);
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0}");
        }
    }
}
