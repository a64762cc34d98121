package com.ixberel.media17.modules.followcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.R;
import com.ixberel.media17.SettingActivity;
import com.ixberel.media17.SettingNotifiActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.ProfileMore;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.followcore.enums.FollowStatus;
import com.ixberel.media17.modules.followcore.enums.NotifyStatus;
import com.ixberel.media17.modules.followcore.ui.NotifyView;
import com.ixberel.media17.modules.follow.FollowNotificationReminderDialogFragment;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.follow.ProfileFollowActivity;
import com.ixberel.media17.modules.friendrequest.FriendRequestActivity;
import com.ixberel.media17.view.menu.MainMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 26 (JOBS-MAP §2 E.26), follow and unfollow from the room: the room's follow button follows the streamer
 * (the stand-in counts the follower; a second tap while it loads changes nothing; the top bar's "Join army" then reads
 * on the dark room); the bell beside it, while follower notifications are off in the app, asks to turn them on and
 * opens the notification settings, where they are turned on: then the bell turns the streamer's notice on (at the
 * stand-in) and reads ON, its notice saying so on a face of its own; the room closed, the settings opened again from
 * Setting mark that row, and PROFILE's following list shows the streamer as followed, whose live stream a finger on
 * the row opens again, where the follow button unfollows; follow requests to a private user, answered from the
 * notifications.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class FollowTest {

    @Test
    public void theRoomsFollowButtonFollowsAndUnfollowsTheStreamer() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        TestAccounts.Account me = TestAccounts.signIn();
        ActivityController<? extends Activity> opened = TestRooms.openFromHome();
        Activity room = opened.get();
        FollowView[] follow = new FollowView[1];
        TestAccounts.waitFor(() -> (follow[0] = TestRooms.find(room, FollowView.class)) != null
                && follow[0].isShown(), "the follow button");

        TestRooms.tap(follow[0]);
        TestRooms.tap(follow[0]); // a second tap at once, while the button loads, is ignored (no unfollow)
        TestAccounts.waitFor(() -> followers(streamer) == 1, "the follower at the stand-in");
        // the button takes a tap again once it shows the follow (a tap while it loads is ignored)
        TestAccounts.waitFor(() -> follow[0].getFollowStatus() == FollowStatus.FOLLOWING, "the button following");
        TextView army = room.findViewById(R.id.label_1630); // the top bar's "Join army", shown to a follower
        TestAccounts.waitFor(() -> army.isShown() && "Join army".contentEquals(army.getText()), "Join army");
        assertTrue(ColorUtils.calculateContrast(army.getCurrentTextColor(), 0xff28232d) >= 4.5); // on the dark room
        NotifyView bell = TestRooms.find(room, NotifyView.class);
        TestAccounts.waitFor(() -> bell.isShown() && bell.getNotifyStatus() == NotifyStatus.OFF, "the bell, off");
        TestRooms.tap(bell);
        View[] reminder = new View[1];
        TestAccounts.waitFor(() -> {
            DialogFragment asks = TestRooms.fragment(((FragmentActivity) room).getSupportFragmentManager(),
                    FollowNotificationReminderDialogFragment.class);
            return asks != null && asks.getDialog() != null && (reminder[0] = asks.getDialog().getWindow().getDecorView()) != null;
        }, "the reminder to turn follower notifications on");
        assertTrue(TestRooms.onScreen(reminder[0], room.getString(R.string.enable_follow_notification_description_in_app)));
        TestRooms.tap(ProfileMore.shown(reminder[0], "Turn on notifications"));
        SettingNotifiActivity settings = Robolectric.buildActivity(SettingNotifiActivity.class,
                ProfileMore.nextStarted(room, "the notification settings")).setup().visible().get();
        ProfileMore.tapScrolled(settings.findViewById(R.id.dni_on_row)); // "Turn on follower notifications"
        settings.finish();
        opened.pause().resume(); // back in the room
        TestRooms.tap(bell);
        String on = room.getString(R.string.string_7f121aba) + room.getString(R.string.string_7f121abc);
        TestAccounts.waitFor(() -> bell.getNotifyStatus() == NotifyStatus.ON && TestRooms.shows(room, on)
                && TestAccounts.as(me, "GET", "api/v1/notifSetting/newLive", null).contains("\"notif\":1"),
                "the bell on, its notice and the streamer's notice at the stand-in");
        TextView notice = TestRooms.showing(room.getWindow().getDecorView(), on); // on its own dark face
        assertTrue(ColorUtils.calculateContrast(notice.getCurrentTextColor(),
                ((ColorDrawable) ((View) notice.getParent()).getBackground()).getColor()) >= 4.5);
        TestAccounts.waitFor(() -> !TestRooms.shows(room, on), "the notice gone"); // it lies over the follow button
        TestRooms.tap(room.findViewById(2131297217)); // the room's close button
        TestAccounts.waitFor(room::isFinishing, "the room closing");
        opened.pause().stop().destroy();
        // the notification settings opened again from Setting mark "Turn on follower notifications"
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), ProfileMoreListAdapter.MoreItem.SETTING)).setup().visible().get();
        ProfileMore.tapScrolled(setting.findViewById(R.id.layoutSettingNotification));
        Activity again = Robolectric.buildActivity(SettingNotifiActivity.class,
                ProfileMore.nextStarted(setting, "the notification settings")).setup().visible().get();
        View marked = again.findViewById(R.id.dni_on_on), unmarked = again.findViewById(R.id.dni_on_off);
        assertTrue(marked.isShown() && TestRooms.onScreen(marked) && !unmarked.isShown());
        // PROFILE's following count opens the following list, titled Following, whose row of the streamer reads Following
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> menu.findViewById(R.id.id_7f09074b) != null
                && "1".contentEquals(((TextView) menu.findViewById(R.id.id_7f09074b)).getText()), "one followed");
        TestRooms.tap(menu.findViewById(R.id.id_7f09074b));
        Activity following = Robolectric.buildActivity(ProfileFollowActivity.class, ProfileMore.nextStarted(menu, "the following list")).setup().get();
        TestAccounts.waitFor(() -> ProfileMore.shown(following.getWindow().getDecorView(), streamer.openID) != null, "the streamer's row");
        for (TextView text : new TextView[] {following.findViewById(R.id.txt_title), following.findViewById(R.id.follow_text)}) {
            assertTrue(TestRooms.onScreen(text) && "Following".contentEquals(text.getText()));
        }
        // a finger on the live streamer opens the stream again, whose follow button, tapped, unfollows
        TestRooms.tap(ProfileMore.shown(following.getWindow().getDecorView(), streamer.openID));
        Activity back = TestRooms.roomFrom(following).get();
        TestAccounts.waitFor(() -> (follow[0] = TestRooms.find(back, FollowView.class)) != null && follow[0].isShown()
                && follow[0].getFollowStatus() == FollowStatus.FOLLOWING, "the follow button, following");
        TestRooms.tap(follow[0]);
        TestAccounts.waitFor(() -> followers(streamer) == 0, "the follower gone");
    }

    /**
     * Job 26, follow requests: in the own follower list, a follow of a private user asks first (sendFollowRequest; the
     * row waits for the answer; a tap on its Requested takes the request back, cancelFollowRequests, and another
     * asks again); that user, signed in, finds the requests in the notifications, whose row opens the request list,
     * and accepts one (the requester follows them at the stand-in) and rejects another (it goes).
     */
    @Test
    public void aPrivateUserAnswersFollowRequestsFromTheNotifications() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account shy = TestAccounts.signUp(), other = TestAccounts.signUp();
        TestAccounts.as(shy, "POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"privacyMode\":\"private\"}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(shy, "POST", "api/v1/follow/users/" + me.userID, "{}");

        Activity list = ProfileMore.followers(shy);
        View row = (View) ProfileMore.shown(list.getWindow().getDecorView(), shy.openID).getParent();
        TestRooms.tap(row.findViewById(R.id.follow_label));
        TestAccounts.waitFor(() -> requests(shy).contains(me.userID), "the follow request at the stand-in");
        TestAccounts.waitFor(() -> TestRooms.shows(list, list.getString(R.string.user_profile_card_wait_confirmation)),
                "the row waiting for the answer");
        TestRooms.tap(row.findViewById(R.id.follow_text)); // Requested: the request is taken back
        TestAccounts.waitFor(() -> !requests(shy).contains(me.userID), "the cancelled request gone at the stand-in");
        TestRooms.tap(row.findViewById(R.id.follow_label));
        TestAccounts.waitFor(() -> requests(shy).contains(me.userID), "the follow request sent again");
        assertEquals(0, followers(shy));
        TestAccounts.as(other, "POST", "apiGateWay", "{\"action\":\"sendFollowRequest\",\"targetUserID\":\"" + shy.userID + "\"}");

        TestAccounts.signIn(shy);
        LoadFragmentActivity inbox = ProfileMore.inbox();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) inbox.findViewById(R.id.tabs)).getChildAt(0);
        TestRooms.tap(tabs.getChildAt(1)); // the personal tab, after the messages
        String title = inbox.getString(R.string.string_7f120b74);
        View screen = inbox.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        View[] open = new View[1];
        TestAccounts.waitFor(() -> {
            screen.draw(frame); // the screen's frames drawn as on a phone: they move the pager on to the tab's page
            View text = ProfileMore.shown(screen, title);
            return text != null && TestRooms.onScreen(open[0] = ((View) text.getParent()).findViewById(R.id.follow_button_imageView));
        }, "the follow requests' row");
        TestRooms.tap(open[0]);
        Activity requests = Robolectric.buildActivity(FriendRequestActivity.class,
                ProfileMore.nextStarted(inbox, "the follow requests")).setup().get();
        TestAccounts.waitFor(() -> TestRooms.shows(requests, me.openID) && TestRooms.shows(requests, other.openID), "both requests");
        TestRooms.tap(((View) ProfileMore.shown(requests.getWindow().getDecorView(), me.openID).getParent().getParent())
                .findViewById(R.id.friend_accept));
        TestAccounts.waitFor(() -> followers(shy) == 1 && !TestRooms.shows(requests, me.openID), "the accepted follower");
        TestRooms.tap(((View) ProfileMore.shown(requests.getWindow().getDecorView(), other.openID).getParent().getParent())
                .findViewById(R.id.friend_ignore));
        TestAccounts.waitFor(() -> !requests(shy).contains(other.userID) && !TestRooms.shows(requests, other.openID),
                "the rejected request gone at the stand-in and from the list");
        assertEquals(1, followers(shy));
    }

    private static String requests(TestAccounts.Account user) {
        return TestAccounts.as(user, "GET", "api/v1/users/" + user.userID + "/followRequests", null);
    }

    private static int followers(TestAccounts.Account user) {
        return TestRooms.call("GET", "api/v1/users/" + user.userID, null, null).getAsJsonObject()
                .get("followerCount").getAsInt();
    }
}
