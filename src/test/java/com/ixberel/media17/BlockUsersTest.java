package com.ixberel.media17;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment;
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 62 (block users / privacy lists): two users blocked from their profiles' more menu (one opened from the
 * follower list, one from a profile link) are listed on the blocked-users screen (Setting, then the block list row),
 * and one's unblock button takes only that one off the list on screen and at the backend.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class BlockUsersTest {

    @Test
    public void userBlockedFromTheirProfileIsListedAndUnblocked() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account fan = TestAccounts.signUp(), other = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(fan, "POST", "api/v1/follow/users/" + me.userID, "{}");

        block(ProfileMore.followerProfile(fan), fan);
        block((LoadFragmentActivity) TestRooms.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("media17://u/" + other.openID),
                RuntimeEnvironment.getApplication(), StartActivity.class), LoadFragmentActivity.class), other);
        waitFor(() -> blocked(me) == 2, "both blocks at the backend"); // before the list is opened

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().get();
        TestRooms.tap(settings.findViewById(R.id.layoutSettingBlockList));
        Intent next = shadowOf(settings).getNextStartedActivity();
        SettingBlockActivity screen = Robolectric.buildActivity(SettingBlockActivity.class, next).setup().get();
        waitFor(() -> screen.getUserList().size() == 2, "the blocked users");
        int at = fan.openID.equals(openId(screen, 0)) ? 0 : 1;
        assertEquals(other.openID, openId(screen, 1 - at));

        View[] fanRow = {null}; // the fan's row as the list shows it
        waitFor(() -> (fanRow[0] = ProfileMore.shown(screen.getWindow().getDecorView(), fan.openID)) != null, "the fan's row");
        TestRooms.tap(((View) fanRow[0].getParent().getParent()).findViewById(R.id.unblock_button));
        waitFor(() -> screen.getUserList().size() == 1, "the unblock");
        assertEquals(other.openID, openId(screen, 0));
        TestRooms.tap(settings.findViewById(R.id.layoutSettingBlockList)); // the list opened again from Setting
        SettingBlockActivity again = Robolectric.buildActivity(SettingBlockActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> again.getProgressBar().getVisibility() == View.GONE, "the block list again");
        assertEquals(1, again.getUserList().size());
    }

    /**
     * Unblock tapped on the list's first row and then on its second, before the first answer has reached the list:
     * both users go, off the list and at the backend (the second answer had removed by the row's old position, past
     * the list's end once the first had shortened it).
     */
    @Test
    public void twoUnblocksBeforeTheFirstAnswerTakeBothUsersOff() throws InterruptedException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account one = TestAccounts.signUp(), two = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        for (TestAccounts.Account user : new TestAccounts.Account[] {one, two}) {
            TestAccounts.as(me, "POST", "apiGateWay", "{\"action\":\"blockUserAction\",\"blockedUserID\":\"" + user.userID + "\"}");
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().get();
        TestRooms.tap(settings.findViewById(R.id.layoutSettingBlockList));
        SettingBlockActivity screen = Robolectric.buildActivity(SettingBlockActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.getUserList().size() == 2, "the blocked users");
        View[] rows = new View[2]; // the two rows as the list shows them, in its order
        waitFor(() -> (rows[0] = ProfileMore.shown(screen.getWindow().getDecorView(), openId(screen, 0))) != null
                && (rows[1] = ProfileMore.shown(screen.getWindow().getDecorView(), openId(screen, 1))) != null, "both rows");
        for (int i = 0; i < 2; i++) {
            TestRooms.tap(((View) rows[i].getParent().getParent()).findViewById(R.id.unblock_button));
            long end = System.currentTimeMillis() + 20_000; // the main thread is not run here, so no answer reaches the list
            while (blocked(me) != 1 - i && System.currentTimeMillis() < end) Thread.sleep(20);
            Thread.sleep(300); // the answer handed to the main thread
        }
        waitFor(() -> screen.getUserList().isEmpty(), "both unblocks");
        assertEquals(0, blocked(me));
    }

    /**
     * In a room, the Block button of the card a viewer opens with the streamer's name asks before it blocks: the dialog
     * says so in words (it read "String 7f121078") and its buttons read OK and Cancel, on the screen; OK blocks the
     * streamer at the stand-in, which the room's toast says in words (it read "Livestream toast follow").
     */
    @Test
    public void theRoomCardsBlockAsksInWords() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        TestAccounts.Account me = TestAccounts.signIn();
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View message = cardsBlock(room, streamer); // its words take the block's empty argument
        assertEquals("Are you sure?", ((TextView) message).getText().toString().trim());
        View dialog = TestRooms.fragment(room.getSupportFragmentManager(), CustomUIDialogFragment.class).getView();
        assertTrue(TestRooms.onScreen(message) && TestRooms.onScreen(dialog, "OK") && TestRooms.onScreen(dialog, "Cancel"));
        assertEquals("[Are you sure?, OK, Cancel]", shownWords(dialog, new java.util.ArrayList<>()).toString()); // nothing else, in this order
        TestRooms.tap(ProfileMore.shown(dialog, "OK"));
        waitFor(() -> TestRooms.onScreen(room.getWindow().getDecorView(), "Block list updated"), "the block's toast");
        assertEquals(1, blocked(me));   // at the stand-in
    }

    /**
     * A streamer whom the user blocked (from the room's card): the card opened again knows it (the stand-in's user
     * carries isBlocked for the asking user), so its Block, confirmed, unblocks them at the stand-in, as the room's
     * toast says.
     */
    @Test
    public void theRoomCardUnblocksABlockedStreamer() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        TestAccounts.Account me = TestAccounts.signIn();
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View decor = room.getWindow().getDecorView();
        for (int held = 1; held >= 0; held--) { // the block, then the unblock
            View dialog = (View) cardsBlock(room, streamer).getRootView();
            TestRooms.tap(ProfileMore.shown(dialog, "OK"));
            waitFor(() -> TestRooms.onScreen(decor, "Block list updated"), "the toast");
            int now = held;
            waitFor(() -> blocked(me) == now, now + " block(s) at the stand-in");
            TestRooms.tap(ProfileMore.shown(decor, "Block list updated")); // it stays until tapped away
            waitFor(() -> !TestRooms.onScreen(decor, "Block list updated"), "the toast gone");
        }
    }

    /** Opens the card of the streamer's name in the room's header and taps its Block: the asking dialog's message. */
    private static View cardsBlock(FragmentActivity room, TestAccounts.Account streamer) {
        View[] name = new View[1]; // the streamer's row in the room's header (name, follow button)
        waitFor(() -> (name[0] = followButton(room.getWindow().getDecorView(), streamer.userID)) != null, "the streamer's row");
        do name[0] = (View) name[0].getParent(); while (!name[0].hasOnClickListeners());
        TestRooms.tap(name[0]);
        View[] block = new View[1]; // once the card shows the streamer: a Block before their user comes does nothing
        waitFor(() -> (block[0] = cardView(room, UserProfileDialogFragment.class, R.id.btn_blockade)) != null && block[0].isShown()
                && streamer.openID.contentEquals(((TextView) cardView(room, UserProfileDialogFragment.class, R.id.name)).getText()),
                "the card of " + streamer.openID);
        TestRooms.tap(block[0]);
        View[] message = new View[1];
        waitFor(() -> (message[0] = cardView(room, CustomUIDialogFragment.class, R.id.dialog_message)) != null && message[0].isShown(), "the block dialog");
        return message[0];
    }

    /** The words of the shown text views below v, in the order they are laid out. */
    private static java.util.List<String> shownWords(View v, java.util.List<String> words) {
        if (v instanceof TextView && v.isShown()) words.add(((TextView) v).getText().toString().trim());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            shownWords(((android.view.ViewGroup) v).getChildAt(i), words);
        }
        return words;
    }

    /** The view of this id in the room's shown fragment of this type, or null. */
    private static View cardView(FragmentActivity room, Class<? extends Fragment> type, int id) {
        Fragment f = TestRooms.fragment(room.getSupportFragmentManager(), type);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    /** How many users the backend holds as blocked by the user (the gateway's block list). */
    private static int blocked(TestAccounts.Account user) {
        JsonObject envelope = JsonParser.parseString(TestAccounts.as(user, "POST", "apiGateWay",
                "{\"action\":\"getBlockUserList\"}")).getAsJsonObject();
        return JsonParser.parseString(envelope.get("data").getAsString()).getAsJsonArray().size();
    }

    private static String openId(SettingBlockActivity screen, int position) {
        return ((android.widget.TextView) screen.getAdapter().getView(position, null, null).findViewById(R.id.opendId_text))
                .getText().toString();
    }

    /**
     * Blocks the user of the profile from its more menu, once the profile shows that user (its follow button theirs): a
     * link's profile knows the open ID alone until its user comes, and a block before that goes out without the user.
     */
    private static void block(LoadFragmentActivity profile, TestAccounts.Account user) {
        waitFor(() -> followButton(profile.getWindow().getDecorView(), user.userID) != null, "the profile of " + user.openID);
        TestRooms.tap(profile.findViewById(R.id.iv_more));
        String block = profile.getString(R.string.string_7f120819);
        View[] row = new View[1];
        waitFor(() -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && (row[0] = ProfileMore.shown(f.getView(), block)) != null), "the block row");
        TestRooms.tap(row[0]);
    }

    /** The user's shown follow button below v, or null. */
    private static View followButton(View v, String userID) {
        if (v instanceof FollowView) return v.isShown() && userID.equals(((FollowView) v).getUserId()) ? v : null;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = followButton(((android.view.ViewGroup) v).getChildAt(i), userID);
            if (found != null) return found;
        }
        return null;
    }
}
