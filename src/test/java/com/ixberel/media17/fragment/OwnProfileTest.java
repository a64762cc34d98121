package com.ixberel.media17.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.HtmlActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.SettingActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.likes.activity.LikesActivity;
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 55 (JOBS-MAP §2): own profile - the main menu's PROFILE tab shows the signed-in user's profile with
 * the user's name; its more button shows the "more" list (not the report menu meant for other users), whose
 * words are readable and whose rows open their screens; "show more" brings the rows behind it, and the button again hides the list. The
 * schedule button shows the user's own stream schedule, empty for a new user.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class OwnProfileTest {

    @Test
    public void profileShowsTheUsersNameAndItsMoreListOpensEachScreen() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        MenuActivity_V2 menu = ProfileMore.open();
        // the sign-up gave the user its open ID as name
        TestAccounts.waitFor(() -> ProfileMore.shown(menu.getWindow().getDecorView(), me.openID) != null, "the user's name");

        assertTrue(ProfileMore.has(menu, MoreItem.FAQ));
        assertFalse(ProfileMore.has(menu, MoreItem.SETTING)); // behind "show more" in the first five rows' list
        assertEquals(HtmlActivity.class.getName(), ProfileMore.tap(menu, MoreItem.FAQ).getComponent().getClassName());
        assertEquals(LikesActivity.class.getName(), ProfileMore.tap(menu, MoreItem.LIKES).getComponent().getClassName());
        assertEquals(SettingsMyPointActivity.class.getName(),
                ProfileMore.tap(menu, MoreItem.MY_POINTS).getComponent().getClassName());
        Intent setting = ProfileMore.tap(menu, MoreItem.SETTING);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertNotNull(setting.getExtras());
        RecyclerView rows = ProfileMore.list(menu); // the whole list now: the badge history row's detail words
        int honor = ((ProfileMoreListAdapter) rows.getAdapter()).getItems().indexOf(MoreItem.HONOR);
        rows.scrollToPosition(honor);
        TestAccounts.waitFor(() -> rows.findViewHolderForAdapterPosition(honor) != null, "the badge history row");
        assertTrue(TestRooms.readable(rows.findViewHolderForAdapterPosition(honor).itemView.findViewById(R.id.more_list_item_detail_text)));

        View list = ProfileMore.list(menu), more = menu.findViewById(R.id.iv_more);
        int[] listAt = new int[2], moreAt = new int[2];
        list.getLocationOnScreen(listAt);
        more.getLocationOnScreen(moreAt);
        assertTrue("the list below the more button, which stays in view", moreAt[1] + more.getHeight() <= listAt[1]);
        TestRooms.tap(more);
        assertFalse(list.isShown());

        TestRooms.tap(menu.findViewById(R.id.iv_schedule)); // the user's own stream schedule: nothing scheduled yet
        TestAccounts.waitFor(() -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                if (f instanceof StreamerScheduleDialogFragment && f.getView() != null
                        && f.getView().findViewById(R.id.tv_empty_queue).isShown()) return true;
            }
            return false;
        }, "the schedule's empty notice");
    }
}
