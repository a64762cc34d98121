package com.ixberel.media17.modules.streamerschedule;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.MyStreamerSchedulesActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.streamerschedule.fragment.ScheduleSettingBottomDialogFragment;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 47 (stream schedule and reminders): a streamer the user follows schedules a stream for tomorrow; the profile's
 * "my streamer schedule" opens the schedules by day (one tab a day, as many as the server's config says), and
 * tomorrow's tab lists the streamer.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamScheduleTest {

    @Test
    public void followedStreamersScheduleShowsOnItsDayTab() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(me, "POST", "api/v1/follow/users/" + streamer.userID, "{}");
        long tomorrow = LocalDate.now().plusDays(1).atTime(20, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        TestAccounts.as(streamer, "PUT", "api/v1/users/" + streamer.userID + "/reminder", "[{\"timestamp\":" + tomorrow + "}]");

        MenuActivity_V2 menu = ProfileMore.open();
        Intent opened = ProfileMore.tap(menu, MoreItem.MY_STREAMER_SCHEDULE);
        MyStreamerSchedulesActivity screen = Robolectric.buildActivity(MyStreamerSchedulesActivity.class, opened).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
        TestRooms.tap(tabs.getChildAt(1));
        waitFor(() -> pager.getCurrentItem() == 1 && TestRooms.shows(screen, streamer.openID), "the streamer on tomorrow's tab");

        // the schedule's setting sheet (after a stream, "add a schedule") reads its time and its done button
        DialogLogic.getInstance().showScheduleSettingDialog(screen, me.userID, 1, model -> { });
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), ScheduleSettingBottomDialogFragment.class) != null, "the sheet");
        View sheet = TestRooms.fragment(screen.getSupportFragmentManager(), ScheduleSettingBottomDialogFragment.class).requireView();
        assertTrue(((TextView) sheet.findViewById(R.id.second_text)).getText().toString().startsWith("Stream starts "));
        assertTrue(TestRooms.onScreen(sheet, "Done") && !TestRooms.onScreen(sheet, "third text"));
    }
}
