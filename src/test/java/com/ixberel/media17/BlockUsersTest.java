package com.ixberel.media17;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 62 (block users / privacy lists): a user blocked from their profile's more menu is listed on the
 * blocked-users screen (Setting, then the block list row), and its unblock button takes them off the list on
 * screen and at the backend.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class BlockUsersTest {

    @Test
    public void userBlockedFromTheirProfileIsListedAndUnblocked() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account fan = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(fan, "POST", "api/v1/follow/users/" + me.userID, "{}");

        LoadFragmentActivity profile = ProfileMore.followerProfile(fan);
        profile.findViewById(R.id.iv_more).performClick();
        String block = profile.getString(R.string.string_7f120819);
        View[] row = new View[1];
        waitFor(() -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && (row[0] = ProfileMore.shown(f.getView(), block)) != null), "the block row");
        row[0].performClick();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().get();
        settings.findViewById(R.id.layoutSettingBlockList).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SettingBlockActivity screen = Robolectric.buildActivity(SettingBlockActivity.class, next).setup().get();
        waitFor(() -> screen.getUserList().size() == 1, "the blocked user");
        View listed = screen.getAdapter().getView(0, null, null);
        assertEquals(fan.openID, ((android.widget.TextView) listed.findViewById(R.id.opendId_text)).getText().toString());

        listed.findViewById(R.id.unblock_button).performClick();
        waitFor(() -> screen.getUserList().isEmpty(), "the unblock");
        assertEquals(View.VISIBLE, screen.getEmptyView().getVisibility());
        SettingBlockActivity again = Robolectric.buildActivity(SettingBlockActivity.class).setup().get();
        waitFor(() -> again.getProgressBar().getVisibility() == View.GONE, "the block list again");
        assertEquals(0, again.getUserList().size());
    }
}
