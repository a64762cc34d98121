package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * JOBS-MAP job 63 "Find friends" as far as the code chains it: Setting's About row, the about screen's skip, the
 * older sign-up (an empty or too short password is refused on the screen), the phone number and Facebook steps left
 * empty and skipped, then the follow-friends screen lists the stand-in's suggested users; a tap on one's follow button follows
 * that user at the backend.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class FindFriendsTest {

    private static void tap(Activity screen, int id) {
        TestRooms.tap(screen.findViewById(id));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The follow button of the user's row, scrolled on to as a person does, or null. */
    private static View followButton(Activity screen, String openID) {
        TestRooms.layOut(screen);
        ListView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (openID.contentEquals(name.getText()) && name.isShown()) return list.getChildAt(i).findViewById(R.id.follow);
        }
        list.scrollListBy(Math.max(1, list.getHeight() / 2));
        return null;
    }

    @Test
    public void suggestedUserIsFollowedFromTheFollowFriendsScreen() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account friend = TestAccounts.signUp();
        TestAccounts.signIn();
        Activity setting = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().get();
        tap(setting, R.id.layoutSettingsAbout);
        Activity about = TestRooms.next(setting);
        assertTrue("the skip's words on its button", TestRooms.readable((TextView) about.findViewById(R.id.btn_right)));
        tap(about, R.id.btn_right); // skip
        Activity loginMenu = TestRooms.next(about);
        tap(loginMenu, R.id.sign_up);

        Activity signup = TestRooms.next(loginMenu);
        type(signup, R.id.account, "f" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        tap(signup, R.id.btn_right); // no password yet
        assertEquals("Enter your account and password", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.password, "1234");
        tap(signup, R.id.btn_right);
        assertEquals(signup.getString(R.string.password_size), ShadowToast.getTextOfLatestToast());
        type(signup, R.id.password, "12345");
        tap(signup, R.id.btn_right);

        Activity profile = TestRooms.next(signup);
        type(profile, R.id.name, "Finder");
        tap(profile, R.id.btn_right);
        Activity phone = TestRooms.next(profile);
        tap(phone, R.id.btn_right); // no number
        Activity facebook = TestRooms.next(phone);
        tap(facebook, R.id.btn_right); // skip

        Activity follow = TestRooms.next(facebook);
        View[] button = new View[1];
        TestAccounts.waitFor(() -> (button[0] = followButton(follow, friend.openID)) != null, "the friend's row");
        assertTrue("the follow button's words on its background", TestRooms.readable((TextView) button[0]));
        TestRooms.tap(button[0]);
        assertEquals(follow.getString(R.string.user_profile_following), ((TextView) button[0]).getText().toString());
        TestAccounts.waitFor(() -> JsonParser.parseString(TestAccounts.as(friend, "GET", "api/v1/users/" + friend.userID
                + "/followers", null)).getAsJsonObject().getAsJsonArray("followers").size() == 1, "the follow at the backend");
    }
}
