package com.ixberel.media17.modules.note;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.LiveStreamIJKActivity;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature;
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFragment;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastMoreSettingsFragment;
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamSetupTest;
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment;
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment;
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment;
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract.ProfileActionButton;
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerCreateEventDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventGiftListDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerPickGiftDialogFragment;
import com.ixberel.media17.view.menu.MainMenuView;
import com.weigan.loopview.LoopView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 46 (JOBS-MAP §2), streamer on-air tools - the notes tool: on the group call screen the streamer opens the bar's
 * viewer list, taps a viewer who joined the stream, and from the viewer's name card writes a note on them (an empty
 * editor, since none was kept); the note is kept at the stand-in and shown, and the name card shows it again later.
 * The events tool: with server feature 16 the preparation screen's event tag opens the event's form; two gifts picked,
 * the end day, goals and a description, it is sent only once it has its name too, and the tag then names the event;
 * on air, the streamer's profile offers a fan the event, whose status shows it, and so does the event's sticker in the
 * streamer's room (which the profile's live banner opens), with the event's gifts. A fan sends a running event's gift
 * from its status, whose leaderboard then ranks them; a league's owner ends and closes the league's event.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamerNoteTest {

    /** The shown view with this id of the screen's dialog (or page) of this type, once it shows. */
    private static <T extends Fragment> View shown(LiveBroadcastActivity screen, Class<T> type, int id) {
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
        assertTrue("the viewer's name on the screen", TestRooms.onScreen(row[0]));
        while (!(row[0].getParent() instanceof RecyclerView)) row[0] = (View) row[0].getParent();
        return row[0].findViewById(R.id.layout_root);
    }

    /** The row of the list that holds this text (the list scrolled on to it), as a person taps it. */
    private static View row(RecyclerView list, String text) {
        View[] found = {null};
        waitFor(() -> {
            if ((found[0] = ProfileMore.shown(list, text)) == null) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            return found[0] != null;
        }, "the row of " + text);
        while (found[0].getParent() != list) found[0] = (View) found[0].getParent();
        return found[0];
    }

    /** A finger's tap (down and up) on the view: a view that is not clickable takes none. */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gifts of the streamer's latest event at the stand-in (none without an event). */
    private static JsonArray eventGifts(TestAccounts.Account streamer) {
        return TestRooms.call("GET", "api/v1/event/customEventV2/gifts?userID=" + streamer.userID, TestRooms.token(streamer), null)
                .getAsJsonObject().getAsJsonArray("gifts");
    }

    /** The event's status dialog over the screen once it shows this text, or null. */
    private static StreamerEventStatusDialogFragment status(FragmentActivity screen, String text) {
        StreamerEventStatusDialogFragment status = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEventStatusDialogFragment.class);
        return status != null && status.getView() != null && ProfileMore.shown(status.requireView(), text) != null ? status : null;
    }

    /**
     * On the event's open form: the gift placeholder's picker (the catalogue's tab) gives two gifts, the wheel the end day,
     * then goals and a description; without a name the submit takes no tap and nothing is sent; then the name and submit.
     */
    private static void submitEvent(LiveBroadcastActivity screen, TestAccounts.Account me, String rose, String star, String name) {
        View form = shown(screen, StreamerCreateEventDialogFragment.class, R.id.emptyGiftText);
        RecyclerView[] tab = {null}; // the gift placeholder: the gift picker, on the catalogue's tab
        waitFor(() -> {
            StreamerPickGiftDialogFragment picker = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerPickGiftDialogFragment.class);
            if (picker == null) TestRooms.tap(form); // (again, as a person does, if it closed before the gift tabs had come)
            else if (picker.getView() != null) tab[0] = picker.requireView().findViewById(R.id.giftRecyclerView);
            return tab[0] != null && tab[0].isShown();
        }, "the gift picker");
        RecyclerView catalogue = tab[0];
        TestRooms.tap(row(catalogue, "gift of 10 " + rose));
        TestRooms.tap(row(catalogue, "gift of 20 " + star));
        TestRooms.tap(shown(screen, StreamerPickGiftDialogFragment.class, R.id.btn_confirm));
        View dialog = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerCreateEventDialogFragment.class).requireView();
        waitFor(() -> ProfileMore.shown(dialog, "gift of 20 " + star) != null, "the picked gifts on the form");
        TestRooms.tap(dialog.findViewById(R.id.dateView)); // the end day: the wheel's day taken
        LoopView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.loopView);
        touch(wheel);
        TextView day = dialog.findViewById(R.id.dateView);
        waitFor(() -> day.getText().length() > 0, "the end day on the form");
        ((EditText) dialog.findViewById(R.id.dailyGoalEdit)).setText("100");
        ((EditText) dialog.findViewById(R.id.finalGoalEdit)).setText("1000");
        ((EditText) dialog.findViewById(R.id.descriptionEdit)).setText("roses for the new song");
        View submit = dialog.findViewById(R.id.submitButton);
        touch(submit); // no name yet: the submit takes no tap and nothing is sent
        assertFalse(submit.isClickable());
        assertEquals(0, eventGifts(me).size());

        ((EditText) dialog.findViewById(R.id.eventNameEdit)).setText(name);
        touch(submit);
    }

    @Test
    public void aStreamersEventIsCreatedFromThePreparationScreensEventTag() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"16\":1}"); // STREAMER_EVENT
        try {
            String rose = TestRooms.newGift(10), star = TestRooms.newGift(20);
            TestAccounts.Account me = TestAccounts.signIn();
            MenuActivity_V2 menu = TestRooms.tapCreate(R.id.ll_broadcast); // CAMERA, "Live": the preparation screen
            ActivityController<LiveBroadcastActivity> broadcast = Robolectric.buildActivity(LiveBroadcastActivity.class,
                    ProfileMore.nextStarted(menu, "the broadcast screen")).setup();
            LiveBroadcastActivity screen = broadcast.get();
            waitFor(() -> screen.findViewById(R.id.tag_recycler) != null && screen.findViewById(R.id.tag_recycler).isShown(),
                    "the preparation screen's tags");
            RecyclerView tags = screen.findViewById(R.id.tag_recycler);
            TestRooms.tap(row(tags, screen.getString(R.string.livepreparing_event_create)));
            submitEvent(screen, me, rose, star, "Spring song week");
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerCreateEventDialogFragment.class) == null
                    && ProfileMore.shown(tags, "Spring song week") != null, "the event's name on the tag");
            JsonObject event = TestRooms.call("GET", "api/v1/event/customEventV2?userID=" + me.userID, TestRooms.token(me), null)
                    .getAsJsonObject();
            assertEquals("Spring song week", event.get("eventName").getAsString());
            assertEquals(1000, event.get("goalPoints").getAsInt());
            assertTrue(event.get("endTime").getAsLong() > System.currentTimeMillis() / 1000);
            JsonArray gifts = eventGifts(me);
            assertEquals(rose, gifts.get(0).getAsJsonObject().get("giftID").getAsString());
            assertEquals(star, gifts.get(1).getAsJsonObject().get("giftID").getAsString());
            screen.finish(); // the streamer leaves the preparation screen, which the system then closes
            broadcast.pause().stop().destroy();

            int live = TestRooms.newLive(me); // the streamer on air (at the stand-in)
            try {
                TestRooms.roomReady();
                TestAccounts.signIn(); // a fan: the streamer's profile offers the event, whose status names it
                FragmentActivity profile = Profiles.open(me);
                Profiles.tap(profile, ProfileActionButton.STREAMER_EVENT);
                waitFor(() -> status(profile, "Spring song week") != null, "the event's status");
                status(profile, "Spring song week").requireDialog().cancel();

                View banner = profile.findViewById(R.id.id_7f090f8f); // the profile's live banner: the room
                waitFor(() -> banner.isShown() && banner.hasOnClickListeners(), "the profile's live banner");
                TestRooms.tap(banner);
                Activity at = profile;
                while (!(at instanceof LiveStreamIJKActivity)) at = TestRooms.next(at);
                FragmentActivity room = (FragmentActivity) at;
                View[] sticker = {null}; // the room's event sticker, whose tap shows the event's status with its gifts
                waitFor(() -> (sticker[0] = room.findViewById(R.id.eventStickerIcon)) != null && sticker[0].isShown(), "the event's sticker");
                TestRooms.tap(sticker[0]);
                waitFor(() -> status(room, "Spring song week") != null && status(room, "gift of 20 " + star) != null,
                        "the event's status in the room");
                status(room, "Spring song week").requireDialog().cancel();
                room.finish();
                profile.finish();
            } finally {
                TestRooms.endLive(me, live);
            }
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"16\":0}");
        }
    }

    /** The streamer's note on the viewer at the stand-in (empty when none is kept). */
    private static JsonObject noteAt(TestAccounts.Account streamer, TestAccounts.Account viewer) {
        try {
            return TestRooms.call("GET", "api/v1/users/" + viewer.userID + "/note", TestRooms.token(streamer), null).getAsJsonObject();
        } catch (AssertionError none) {
            if (!String.valueOf(none.getMessage()).contains("-> 404")) throw none;
            return new JsonObject();
        }
    }

    @Test
    public void aStreamersEventIsCreatedFromTheBroadcastScreensMoreSettings() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"16\":1,\"100\":1}"); // STREAMER_EVENT, the set-up screen
        try {
            String rose = TestRooms.newGift(10), star = TestRooms.newGift(20);
            TestAccounts.Account me = TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            TestRooms.tap(StreamSetupTest.setUpScreen(screen, R.id.label_more)); // more settings: the event's entry
            View eventEntry = shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.cst_custom_event_container);
            waitFor(() -> TestRooms.onScreen(eventEntry), "the event's entry on the screen");
            TestRooms.tap(eventEntry);
            submitEvent(screen, me, rose, star, "Autumn dance week");
            TextView entry = (TextView) shown(screen, LiveBroadcastMoreSettingsFragment.class, R.id.tv_custom_event_content);
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerCreateEventDialogFragment.class) == null
                    && !screen.getString(R.string.more_setting_status_off).contentEquals(entry.getText()), "the event on the more settings");
            JsonObject event = TestRooms.call("GET", "api/v1/event/customEventV2?userID=" + me.userID, TestRooms.token(me), null)
                    .getAsJsonObject();
            assertEquals("Autumn dance week", event.get("eventName").getAsString());
            int days = (int) ((event.get("endTime").getAsLong() - System.currentTimeMillis() / 1000) / 86_400); // its time left
            assertTrue(entry.getText().toString().startsWith(
                    screen.getResources().getQuantityString(R.plurals.streamer_event_txt_level, days, days) + " "));
            assertEquals(star, eventGifts(me).get(1).getAsJsonObject().get("giftID").getAsString());
            screen.finish();
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"16\":0,\"100\":0}");
        }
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
            StreamBottomBarView bar = call.requireView().findViewById(R.id.newBottomBarView);
            TestRooms.tap(bar.findViewForFeature(BottomBarFeature.VIEWER)); // nobody watching yet: the list says so
            TextView[] empty = {null};
            waitFor(() -> {
                RockAreaListDialogFragment list = TestRooms.fragment(screen.getSupportFragmentManager(), RockAreaListDialogFragment.class);
                return list != null && list.getView() != null && (empty[0] = TestRooms.showing(list.requireView(),
                        screen.getString(R.string.groupCall_watching_twice_empty))) != null && TestRooms.onScreen(empty[0]);
            }, "the empty viewer list's text on the screen");
            assertTrue(TestRooms.readable(empty[0]));
            TestRooms.fragment(screen.getSupportFragmentManager(), RockAreaListDialogFragment.class).requireDialog().cancel();
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), RockAreaListDialogFragment.class) == null, "the list to close");
            TestRooms.call("POST", "api/v1/lives/" + GoLiveTest.liveOf(me) + "/enter", TestRooms.token(viewer), new JsonObject());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the bar takes one tap each half second
            TestRooms.tap(bar.findViewForFeature(BottomBarFeature.VIEWER));

            TestRooms.tap(viewerRow(screen, viewer.openID));
            TextView name = (TextView) shown(screen, UserProfileDialogFragment.class, R.id.name);
            waitFor(() -> viewer.openID.contentEquals(name.getText()), "the viewer's name card");
            TestRooms.tap(shown(screen, UserProfileDialogFragment.class, R.id.btn_note));
            EditText editor = (EditText) shown(screen, NoteEditDialogFragment.class, R.id.content_edit_text);
            assertEquals("", editor.getText().toString()); // never noted
            editor.setText("sends roses every Friday");
            TestRooms.tap(shown(screen, NoteEditDialogFragment.class, R.id.post_button));
            TextView note = (TextView) shown(screen, NoteViewDialogFragment.class, R.id.tvNoteContent);
            assertEquals("sends roses every Friday", note.getText().toString());
            assertEquals("sends roses every Friday", TestRooms.call("GET", "api/v1/users/" + viewer.userID + "/note",
                    TestRooms.token(me), null).getAsJsonObject().get("content").getAsString());

            // later: the name card again (the viewer's profile says noted), whose note button shows the kept note
            TestRooms.tap(shown(screen, NoteViewDialogFragment.class, R.id.tv_cancel));
            TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class).requireDialog().cancel(); // back
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class) == null, "the card to close");
            TestRooms.tap(viewerRow(screen, viewer.openID));
            TextView nameAgain = (TextView) shown(screen, UserProfileDialogFragment.class, R.id.name);
            waitFor(() -> viewer.openID.contentEquals(nameAgain.getText()), "the viewer's name card again"); // its profile loaded
            TestRooms.tap(shown(screen, UserProfileDialogFragment.class, R.id.btn_note));
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), NoteViewDialogFragment.class) != null, "the note");
            note = (TextView) shown(screen, NoteViewDialogFragment.class, R.id.tvNoteContent);
            assertEquals("sends roses every Friday", note.getText().toString());

            // the kept note's confirm opens the editor on it: the edit is kept and shown
            TestRooms.tap(shown(screen, NoteViewDialogFragment.class, R.id.tv_confirm));
            EditText again = (EditText) shown(screen, NoteEditDialogFragment.class, R.id.content_edit_text);
            assertEquals("sends roses every Friday", again.getText().toString());
            again.setText("sends roses every Sunday");
            TestRooms.tap(shown(screen, NoteEditDialogFragment.class, R.id.post_button));
            TextView edited = (TextView) shown(screen, NoteViewDialogFragment.class, R.id.tvNoteContent);
            waitFor(() -> "sends roses every Sunday".contentEquals(edited.getText()), "the edited note");
            assertEquals("sends roses every Sunday", noteAt(me, viewer).get("content").getAsString());

            // no delete control: the note is cleared by posting it empty, the stand-in keeps none, the card opens an empty editor
            TestRooms.tap(shown(screen, NoteViewDialogFragment.class, R.id.tv_confirm));
            EditText clear = (EditText) shown(screen, NoteEditDialogFragment.class, R.id.content_edit_text);
            waitFor(() -> clear.getText().length() > 0, "the editor on the kept note");
            clear.setText("");
            TestRooms.tap(shown(screen, NoteEditDialogFragment.class, R.id.post_button));
            waitFor(() -> noteAt(me, viewer).size() == 0, "the note gone at the stand-in");
            TestRooms.tap(shown(screen, NoteViewDialogFragment.class, R.id.tv_cancel));
            TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class).requireDialog().cancel();
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class) == null, "the card to close");
            TestRooms.tap(viewerRow(screen, viewer.openID));
            TextView nameLast = (TextView) shown(screen, UserProfileDialogFragment.class, R.id.name);
            waitFor(() -> viewer.openID.contentEquals(nameLast.getText()), "the viewer's name card once more");
            TestRooms.tap(shown(screen, UserProfileDialogFragment.class, R.id.btn_note));
            assertEquals("", ((EditText) shown(screen, NoteEditDialogFragment.class, R.id.content_edit_text)).getText().toString());
            TestRooms.tap(shown(screen, NoteEditDialogFragment.class, R.id.cancel_button));
            TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class).requireDialog().cancel();
        } finally {
            TestAccounts.operator("DELETE", "admin/groupCall", null);
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0}");
        }
    }

    /**
     * A running event: a fan in the streamer's room opens the event's status from its sticker; its gifts open the
     * event's gift list, whose gift is sent to the streamer at the stand-in (the first tap fetches its animation) and
     * the list's balance falls; with too few points left the same gift sends nothing and the purchase page opens. The
     * status then ranks the fan first on the event's leaderboard with the gift's points. A league's owner ends the
     * league's event from the league page's event entry (a stop called off first leaves it running), then closes it.
     */
    @Test
    public void aRunningEventTakesAFansGiftAndItsOwnerEndsAndClosesIt() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"16\":1}"); // STREAMER_EVENT
        try {
            String star = TestRooms.newGift(20);
            TestAccounts.Account me = TestAccounts.signUp(); // the streamer, whose event runs for a day
            JsonObject create = new JsonObject();
            create.addProperty("eventName", "Autumn song week");
            create.addProperty("description", "stars for the new song");
            create.addProperty("endTime", System.currentTimeMillis() / 1000 + 86400);
            create.addProperty("goalPoints", 1000);
            JsonArray ids = new JsonArray();
            ids.add(star);
            create.add("giftIDs", ids);
            TestRooms.call("POST", "api/v1/event/customEvent", TestRooms.token(me), create);
            int live = TestRooms.newLive(me);
            try {
                TestRooms.roomReady();
                TestAccounts.Account fan = TestAccounts.signIn();
                TestRooms.grantPoints(fan, 30);
                FragmentActivity profile = Profiles.open(me); // the streamer's room, from their profile's live banner
                View banner = profile.findViewById(R.id.id_7f090f8f);
                waitFor(() -> banner.isShown() && banner.hasOnClickListeners(), "the profile's live banner");
                TestRooms.tap(banner);
                Activity at = profile;
                while (!(at instanceof LiveStreamIJKActivity)) at = TestRooms.next(at);
                FragmentActivity room = (FragmentActivity) at;
                View[] sticker = {null};
                waitFor(() -> (sticker[0] = room.findViewById(R.id.eventStickerIcon)) != null && sticker[0].isShown(), "the event's sticker");
                TestRooms.tap(sticker[0]);
                waitFor(() -> status(room, "gift of 20 " + star) != null, "the event's status with its gift");
                TestRooms.tap(status(room, "Autumn song week").requireView().findViewById(R.id.gift_container));
                StreamerEventGiftListDialogFragment[] list = {null}; // the event's gifts to send, with the fan's balance
                waitFor(() -> (list[0] = TestRooms.fragment(room.getSupportFragmentManager(), StreamerEventGiftListDialogFragment.class)) != null
                        && list[0].getView() != null && list[0].requireView().findViewById(R.id.gift_list_recycler).isShown(), "the event's gift list");
                TextView balance = list[0].requireView().findViewById(R.id.points_recharge_layout).findViewById(R.id.txt_balance);
                waitFor(() -> "30".contentEquals(balance.getText()), "the fan's 30 points");
                RecyclerView gifts = list[0].requireView().findViewById(R.id.gift_list_recycler);
                TestRooms.tap(row(gifts, "gift of 20 " + star)); // the gift's animation is not on the phone yet: this tap fetches it
                waitFor(new File(Singleton.getInstance().getGiftsDir() + star)::isDirectory, "the gift's animation");
                TestRooms.tap(row(gifts, "gift of 20 " + star));
                waitFor(() -> TestRooms.points(me) == 20, "the gift's points at the streamer");
                assertEquals(10, TestRooms.points(fan));
                waitFor(() -> "10".contentEquals(balance.getText()), "the balance left in the gift list");

                TestRooms.tap(row(gifts, "gift of 20 " + star)); // 10 points left: nothing is sent, the purchase page opens
                waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class) != null, "the purchase page");
                assertEquals(10, TestRooms.points(fan));
                assertEquals(20, TestRooms.points(me));
                TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class).dismiss();
                list[0].dismiss();

                TestRooms.tap(sticker[0]); // the status again: the fan first on the event's leaderboard, with the gift's points
                waitFor(() -> {
                    StreamerEventStatusDialogFragment status = status(room, "Autumn song week");
                    return status != null && "1".contentEquals(((TextView) status.requireView().findViewById(R.id.rank)).getText())
                            && "20".contentEquals(((TextView) status.requireView().findViewById(R.id.score)).getText())
                            && status(room, fan.openID) != null;
                }, "the fan's rank and points on the event's leaderboard");
                status(room, "Autumn song week").requireDialog().cancel();
                room.finish();
                profile.finish();
            } finally {
                TestRooms.endLive(me, live);
            }

            // a league's owner ends the league's running event from the league page's event entry, then closes it
            TestAccounts.Account owner = TestAccounts.signUp();
            String league = "Team" + System.nanoTime();
            TestRooms.call("POST", "api/v1/leagues", TestRooms.token(owner), JsonParser.parseString("{\"name\":\"" + league
                    + "\",\"description\":\"we stream\",\"picture\":\"team.jpg\"}").getAsJsonObject());
            create.addProperty("eventName", "League star night");
            TestRooms.call("POST", "api/v1/leagues/" + owner.userID + "/customEvent", TestRooms.token(owner), create);
            TestAccounts.signIn(owner);
            MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
            menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
            waitFor(() -> menu.findViewById(R.id.league_badge) != null && menu.findViewById(R.id.league_badge).isShown(), "the owner's league badge");
            TestRooms.tap(menu.findViewById(R.id.league_badge));
            FragmentActivity page = (FragmentActivity) TestRooms.next(menu);
            View entry = page.findViewById(R.id.eventEntry);
            waitFor(() -> TestRooms.shows(page, league) && entry.isShown() && entry.hasOnClickListeners(), "the league page's event entry");
            TestRooms.tap(entry); // the event's status, whose button stops it
            waitFor(() -> status(page, page.getString(R.string.customevent_stop_botton)) != null, "the event's status with its stop button");
            TestRooms.tap(status(page, "League star night").requireView().findViewById(R.id.action_button));
            confirm(page, page.getString(R.string.common_cancel)); // the stop asked, then called off: the event runs on
            assertEquals(1, leagueEvent(owner).get("status").getAsInt());
            TestRooms.tap(status(page, "League star night").requireView().findViewById(R.id.action_button));
            confirm(page, page.getString(R.string.common_DONE));
            waitFor(() -> status(page, page.getString(R.string.customevent_close_botton)) != null
                    && TestRooms.shows(page, page.getString(R.string.LiveRoom_Command_Pause_Event)), "the event ended, on the entry and its status");
            assertEquals(2, leagueEvent(owner).get("status").getAsInt());
            TestRooms.tap(status(page, "League star night").requireView().findViewById(R.id.action_button));
            confirm(page, page.getString(R.string.common_confirm_close)); // closed: the entry offers a new event
            waitFor(() -> status(page, "League star night") == null && TestRooms.shows(page, page.getString(R.string.streamer_event_Add)),
                    "the entry's new event");
            assertFalse(leagueEvent(owner).has("customEvent"));
            page.finish();
            menu.finish();
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"16\":0}");
        }
    }

    /** The running event's status of the league (the owner's league) at the stand-in, or its event info when none runs. */
    private static JsonObject leagueEvent(TestAccounts.Account owner) {
        JsonObject info = TestRooms.call("GET", "api/v1/leagues/" + owner.userID + "/info", TestRooms.token(owner), null)
                .getAsJsonObject().getAsJsonObject("customEventInfo");
        return info.has("customEvent") ? info.getAsJsonObject("customEvent") : info;
    }

    /** The confirm dialog's button with this text, tapped once the dialog shows. */
    private static void confirm(FragmentActivity screen, String button) {
        View[] found = {null};
        waitFor(() -> {
            NormalConfirmDialogFragment dialog = TestRooms.fragment(screen.getSupportFragmentManager(), NormalConfirmDialogFragment.class);
            return dialog != null && dialog.getDialog() != null && (found[0] = ProfileMore.shown(dialog.getDialog().getWindow().getDecorView(), button)) != null;
        }, "the confirm dialog's " + button);
        TestRooms.tap(found[0]);
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), NormalConfirmDialogFragment.class) == null, "the confirm dialog to close");
    }
}
