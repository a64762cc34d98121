package com.ixberel.media17.modules.unlockroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.concert.ui.ConcertReminderDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Job 34 (JOBS-MAP §2 C.34), paid rooms: a locked room opened from HOME asks to be unlocked; with too few points
 * nothing is paid and the room stays locked; with enough, the unlock button pays the price in points (they move to
 * the streamer) and the lock goes. Concerts: a concert's push opens the main menu, which shows the concert's reminder
 * (a concert hours away: its countdown, and a follow button that follows the singer); a concert that has started
 * opens its stream.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class UnlockRoomTest {

    private TestAccounts.Account streamer;
    private TestAccounts.Account viewer;

    @Before
    public void lockedRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        JsonObject price = new JsonObject();
        price.addProperty("price", 50);
        TestRooms.call("POST", "admin/lives/" + live + "/premium", null, price);
        viewer = TestAccounts.signIn();
    }

    @Test
    public void tooFewPointsAreRefusedThenUnlockingPaysThePrice() {
        TestRooms.grantPoints(viewer, 10);
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View unlock = unlockButton(room);
        TestAccounts.waitFor(() -> room.getString(R.string.enter_room).contentEquals(((TextView) unlock.findViewById(R.id.first_text_view_08ae)).getText())
                && "50".contentEquals(((TextView) unlock.findViewById(R.id.second_text_view_0f0b)).getText()), "the unlock button's words and the price in it");

        TestRooms.tap(unlock);
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class) != null,
                "the refusal's purchase dialog");
        assertEquals(10, TestRooms.points(viewer));
        assertEquals(0, TestRooms.points(streamer));
        assertEquals(true, unlock.isShown());

        TestRooms.grantPoints(viewer, 70);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a person's next tap comes after the button's 500 ms guard
        TestRooms.tap(unlock);
        TestAccounts.waitFor(() -> TestRooms.points(viewer) == 30, "the price paid");
        assertEquals(50, TestRooms.points(streamer));
        TestAccounts.waitFor(() -> !unlock.isAttachedToWindow(), "the lock gone");
    }

    @Test
    public void aConcertPushRemindsOfALaterConcertWhoseButtonFollowsTheSinger() {
        TestAccounts.Account singer = TestAccounts.signUp();
        int later = concert(singer, 7200);
        FragmentActivity menu = concertPush(later);
        Button[] follow = new Button[1];
        TestAccounts.waitFor(() -> {
            ConcertReminderDialogFragment d = TestRooms.fragment(menu.getSupportFragmentManager(), ConcertReminderDialogFragment.class);
            follow[0] = d == null || d.getView() == null ? null : d.getView().findViewById(R.id.action_button_0484);
            return follow[0] != null && follow[0].isShown() && ProfileMore.shown(d.getView(),
                    menu.getString(R.string.concert_reminder_open_id, singer.openID)) != null;
        }, "the concert's reminder with its follow button");
        assertEquals(menu.getString(R.string.concert_reminder_follow), follow[0].getText().toString());
        TestRooms.tap(follow[0]);
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/users/" + singer.userID, null, null).getAsJsonObject()
                .get("followerCount").getAsInt() == 1, "the singer followed at the stand-in");
        TestAccounts.waitFor(() -> menu.getString(R.string.concert_reminder_following).contentEquals(follow[0].getText()),
                "the reminder's button following");
    }

    @Test
    public void aConcertPushOpensAConcertThatStarted() {
        int started = concert(TestAccounts.signUp(), 0);
        TestRooms.roomReady(); // the room plays the stream: the player process's service answers its bind
        Intent room = ProfileMore.nextStarted(concertPush(started), "the started concert's stream");
        assertEquals(LiveStreamActivity.class.getName(), room.getComponent().getClassName());
        TestRooms.next(Robolectric.buildActivity(LiveStreamActivity.class, room).setup().get()); // the room it hands on to
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + started + "/info", null, null).getAsJsonObject()
                .get("liveViewerCount").getAsInt() == 1, "the viewer in the concert's stream");
    }

    /** A live stream of this singer, held as a concert that starts this many seconds from now. */
    private static int concert(TestAccounts.Account singer, int startsIn) {
        int live = TestRooms.newLive(singer);
        JsonObject concert = new JsonObject();
        concert.addProperty("startTimestamp", System.currentTimeMillis() / 1000 + startsIn);
        TestRooms.call("POST", "admin/lives/" + live + "/concert", null, concert);
        return live;
    }

    /** The main menu that a tap on a concert's push opens (the start screen, which hands the push's extras on). */
    private static FragmentActivity concertPush(int live) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("Notify_From_Page", "concert").putExtra("Notify_From_ID", String.valueOf(live));
        Intent menu = ProfileMore.nextStarted(Robolectric.buildActivity(StartActivity.class, push).setup().get(), "the main menu");
        return Robolectric.buildActivity(MenuActivity_V2.class, menu).setup().get();
    }

    private static View unlockButton(Activity room) {
        View[] button = new View[1];
        TestAccounts.waitFor(() -> (button[0] = room.findViewById(R.id.overlay_fourth)) != null && button[0].isShown(),
                "the unlock button");
        return button[0];
    }
}
