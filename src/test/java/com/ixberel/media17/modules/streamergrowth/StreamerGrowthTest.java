package com.ixberel.media17.modules.streamergrowth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.OperatorCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.modules.streamerinfotask.StreamerGrowthInfoActivity;
import com.ixberel.media17.modules.streamtips.activity.StreamTipsActivity;
import com.ixberel.media17.view.menu.MainMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Job 49 (JOBS-MAP §2): streamer growth - with the operator's rising-star programme on (feature STREAMER_GROWTH), the
 * own profile's growth entry opens the growth screen, which shows the streamer's level (its badge) and the level's bar
 * at the progress the stand-in keeps; the rising star's missions open from its header and close from the collapse control
 * under them.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamerGrowthTest {

    @Test
    public void theProfilesGrowthEntryShowsTheLevelAndItsBar() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/streamerGrowth", "{\"risingStarEnable\":true}");
        TestAccounts.operator("PUT", "admin/features", "{\"98\":1}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/streamerGrowth/" + me.userID, "{\"level\":2,\"progress\":40,\"streamerTimeMissions\":"
                + "[{\"title\":{\"key\":\"stream 2 hours\"},\"statusInfo\":{\"nowValue\":3600,\"goalValue\":7200}}]}");
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        TestAccounts.waitForConfigFeatures(); // the profile shows the entry only with STREAMER_GROWTH held
        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> {
            View entry = menu.findViewById(R.id.id_7f0914fc);
            return entry != null && entry.isShown();
        }, "the profile's streamer growth entry");
        TestRooms.tap(menu.findViewById(R.id.id_7f0914fc));

        Activity growth = TestRooms.next(menu);
        assertEquals(StreamerGrowthActivity.class, growth.getClass());
        ProgressBar[] bar = new ProgressBar[1];
        TestAccounts.waitFor(() -> {
            View top = growth.findViewById(R.id.rising_star_container).findViewById(R.id.top_layout);
            bar[0] = top.findViewById(R.id.progressBar);
            return bar[0].isShown() && bar[0].getProgress() == 40;
        }, "the level's bar at 40");
        assertEquals(false, bar[0].isIndeterminate());
        TestRooms.tap(growth.findViewById(R.id.rising_star_container).findViewById(R.id.top_layout)); // the rising star's missions opened
        RecyclerView missions = growth.findViewById(R.id.rising_star_container).findViewById(R.id.recycler_view);
        TestAccounts.waitFor(() -> missions.isShown() && missions.findViewHolderForAdapterPosition(0) != null, "the streaming time missions");
        android.widget.TextView kind = missions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rising_star_title);
        assertTrue("Streaming time".contentEquals(kind.getText()) && TestRooms.onScreen(kind) && TestRooms.readable(kind));
        android.widget.TextView collapse = growth.findViewById(R.id.rising_star_container).findViewById(R.id.expand_area);
        assertTrue("Collapse".contentEquals(collapse.getText()) && TestRooms.readable(collapse)); // under the missions, shown with them
        ProfileMore.tapScrolled(collapse);
        TestAccounts.waitFor(() -> !missions.isShown() && !collapse.isShown(), "the rising star's missions collapsed");
        ImageView level = growth.findViewById(R.id.rising_star_container).findViewById(R.id.levelImage);
        assertEquals(R.drawable.drawable_7f0802ca, shadowOf(level.getDrawable()).getCreatedFromResId()); // level 2's badge
        android.view.ViewGroup titleBar = (android.view.ViewGroup) growth.findViewById(R.id.label).getParent(); // back, info
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            View v = titleBar.getChildAt(i);
            if (v.getId() == R.id.icon || v.getId() == R.id.badge) assertTrue(TestRooms.onScreen(v) && v.hasOnClickListeners());
        }
        ProfileMore.tapScrolled(growth.findViewById(R.id.tv_level_image)); // the page scrolled to the level's info
        assertEquals(StreamerGrowthInfoActivity.class.getName(),
                ProfileMore.nextStarted(growth, "the streamer growth info").getComponent().getClassName());
    }

    /**
     * Job 49's stream tips: for a streamer who has gone live, the own profile's more list opens the stream tips, which
     * list the config's tips in its order (a code no tip has is left out); the schedule tip, opened, offers its button,
     * which opens the streamer's own schedule (job 47): a schedule saved as added (stamped then, so past) shows the
     * save error and is not kept; tomorrow 20:00 picked in the row's date and time pickers is kept at the stand-in.
     */
    @Test
    public void theProfilesStreamTipsListTheConfigsTipsAndOpenTheSchedule() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/streamTips", "{\"streamingTipsList\":[2,99,6]}");
        try {
            TestAccounts.Account me = TestAccounts.signUp();
            OperatorCalls.postAs(OperatorCalls.token(me), "api/v1/lives", "{\"caption\":\"first\"}"); // has gone live
            TestAccounts.signIn(me);
            MenuActivity_V2 menu = ProfileMore.open();
            FragmentActivity tips = Robolectric.buildActivity(StreamTipsActivity.class,
                    ProfileMore.tap(menu, MoreItem.STREAM_TIPS)).setup().get();
            RecyclerView list = tips.findViewById(R.id.stream_tips_recycler_view);
            TestAccounts.waitFor(() -> list.getAdapter().getItemCount() == 3, "the banner and two tips");
            list.scrollToPosition(1); // each row scrolled to as a person reads it (a list not yet laid out shows the last one alone)
            TestAccounts.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, "the first tip");
            assertEquals(tips.getString(R.string.stream_tips_go_live_everyday_title), ((android.widget.TextView)
                    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stream_tip_title)).getText().toString());
            list.scrollToPosition(2);
            TestAccounts.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, "the schedule tip");
            View schedule = list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals(tips.getString(R.string.stream_tips_always_schedule_for_next_live_title),
                    ((android.widget.TextView) schedule.findViewById(R.id.stream_tip_title)).getText().toString());
            TestRooms.tap(schedule.findViewById(R.id.stream_tip_title_layout));
            TestAccounts.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null // rebound as it opens
                    && list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.stream_tip_button).isShown(),
                    "the schedule tip opened");
            TestRooms.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.stream_tip_button));
            TestAccounts.waitFor(() -> TestRooms.fragment(tips.getSupportFragmentManager(), StreamerScheduleDialogFragment.class) != null,
                    "the streamer's schedule");
            View dialog = TestRooms.fragment(tips.getSupportFragmentManager(), StreamerScheduleDialogFragment.class).requireView();
            TestAccounts.waitFor(() -> !dialog.findViewById(R.id.progress_spinner).isShown() // the saved list loaded
                    && dialog.findViewById(R.id.btn_add_item).isShown() && dialog.findViewById(R.id.btn_add_item).isEnabled(), "add");
            TestRooms.tap(dialog.findViewById(R.id.btn_add_item));
            TestAccounts.waitFor(() -> dialog.findViewById(R.id.btn_save).isShown(), "save");
            TestRooms.tap(dialog.findViewById(R.id.btn_save));
            TestAccounts.waitFor(() -> TestRooms.shows(tips, tips.getString(R.string.streamer_schedule_save_error)),
                    "the error of a schedule at the time it was added (past by then)");
            assertEquals("[]", TestAccounts.as(me, "GET", "api/v1/users/" + me.userID + "/reminder", null));

            RecyclerView rows = dialog.findViewById(R.id.rv_items); // job 47: tomorrow 20:00 in the row's date and time pickers
            TestAccounts.waitFor(() -> Setting.getDeviceSetting().getScheduleDisplayDays() > 0, "the config's schedule days");
            TestAccounts.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, "the new schedule's row");
            TestRooms.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_time));
            LocalDate tomorrow = LocalDate.now().plusDays(1);
            DatePickerDialog date = shown(DatePickerDialog.class);
            date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
            TestRooms.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
            shadowOf(Looper.getMainLooper()).idle();
            TimePickerDialog time = shown(TimePickerDialog.class);
            time.updateTime(20, 0);
            TestRooms.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
            shadowOf(Looper.getMainLooper()).idle();
            TestRooms.tap(dialog.findViewById(R.id.btn_save));
            String at = "\"timestamp\":" + tomorrow.atTime(20, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/users/" + me.userID + "/reminder", null).contains(at),
                    "the schedule at the stand-in");
        } finally {
            TestAccounts.operator("DELETE", "admin/streamTips", null);
        }
    }

    /** The newest shown dialog of this kind (the app's log-event dialog may show after it). */
    private static <T extends android.app.Dialog> T shown(Class<T> kind) {
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (kind.isInstance(dialogs.get(i))) return kind.cast(dialogs.get(i));
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }
}
