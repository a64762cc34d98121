package com.ixberel.media17.modules.streamerschedule;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.MyStreamerSchedulesActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.streamerschedule.fragment.ScheduleSettingBottomDialogFragment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Job 47 after a stream: the schedule that follows the stream's end; its "+ Add a schedule" opens the sheet, whose time
     * label opens the date picker (the config's days from today) and then the time picker; today 23:59 picked, Done
     * adds its row, which reads "Today", to the list; tomorrow 20:30 adds a second row, both and Skip on the screen, and
     * Save says so and keeps both at the stand-in.
     */
    @Test
    public void aScheduleAddedFromTheSheetAfterAStreamIsKept() throws InterruptedException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
        waitFor(() -> screen.findViewById(R.id.start_button) != null && screen.findViewById(R.id.start_button).isShown()
                && screen.findViewById(R.id.start_button).hasOnClickListeners(), "the preparation screen");
        TestRooms.tap(screen.findViewById(R.id.edit_title));
        ((EditText) screen.findViewById(R.id.edit_title)).setText("schedule " + me.openID);
        TestRooms.tap(screen.findViewById(R.id.start_button));
        waitFor(() -> screen.findViewById(R.id.interaction).isShown() && GoLiveTest.liveOf(me) > 0, "the stream on air");
        screen.onBackPressed(); // the end: back, then the confirmation's positive button
        Fragment[] confirm = {null};
        waitFor(() -> (confirm[0] = TestRooms.fragment(screen.getSupportFragmentManager(), BaseNormalConfirmDialogFragment.class)) != null
                && confirm[0].getView() != null, "the end confirmation");
        TestRooms.tap(confirm[0].requireView().findViewById(R.id.btn_dialog_normal_confirm_positive));

        waitFor(() -> screen.findViewById(R.id.schedule).isShown() && screen.findViewById(R.id.firstButton_023b) != null
                && screen.findViewById(R.id.firstButton_023b).isClickable(), "the schedule after the stream, loaded");
        TextView add = screen.findViewById(R.id.firstButton_023b);
        assertEquals("+ Add a schedule", add.getText().toString());
        assertTrue(TestRooms.readable(add));
        while (java.time.LocalTime.now().isAfter(java.time.LocalTime.of(23, 57))) Thread.sleep(1000); // 23:59 still to come today
        // the framework's clock (Robolectric's runs from 1970; the picker keeps its time of day) set to the phone's, a minute on
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 60_000);
        LocalDate today = LocalDate.now();
        RecyclerView rows = screen.findViewById(R.id.recycler_view_131a);
        add(screen, today, 23, 59);
        waitFor(() -> rows.getChildCount() == 1 && TestRooms.onScreen(rows.getChildAt(0).findViewById(R.id.txt_time)), "the new row");
        assertNull(ProfileMore.shown(rows, "item time")); // the own schedule dialog's words, which this list leaves unbound
        assertTrue(TestRooms.onScreen(rows.getChildAt(0), "Today"));
        add(screen, today.plusDays(1), 20, 30);
        String tomorrow = today.plusDays(1).getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.US);
        // each row as high as its words: both, the second's toggle and Skip on the screen (a row took the list's whole rest)
        waitFor(() -> rows.getChildCount() == 2 && TestRooms.onScreen(rows.getChildAt(1), tomorrow), "the second row");
        assertTrue(TestRooms.onScreen(rows.getChildAt(0), "Today") && TestRooms.onScreen(rows.getChildAt(1).findViewById(R.id.img_action)));
        assertTrue(TestRooms.onScreen(screen.findViewById(R.id.third_text_view_191f))); // Skip
        TestRooms.tap(screen.findViewById(R.id.secondButton_027c)); // Save
        waitFor(() -> TestRooms.shows(screen, "Schedule saved"), "the save's toast"); // it read its string's name
        String reminders = TestAccounts.as(me, "GET", "api/v1/users/" + me.userID + "/reminder", null);
        for (LocalDateTime at : new LocalDateTime[] {today.atTime(23, 59), today.plusDays(1).atTime(20, 30)}) {
            assertTrue(reminders.contains("\"timestamp\":" + at.atZone(ZoneId.systemDefault()).toEpochSecond()));
        }
    }

    /** "+ Add a schedule" tapped; the sheet's time label, the day and time picked in the pickers, and Done. */
    private static void add(LiveBroadcastActivity screen, LocalDate day, int hour, int minute) {
        TestRooms.tap(screen.findViewById(R.id.firstButton_023b));
        ScheduleSettingBottomDialogFragment[] sheet = {null};
        waitFor(() -> (sheet[0] = TestRooms.fragment(screen.getSupportFragmentManager(), ScheduleSettingBottomDialogFragment.class)) != null
                && sheet[0].getView() != null, "the sheet");
        TestRooms.tap(sheet[0].requireView().findViewById(R.id.second_text)); // its time label: the date picker
        DatePickerDialog date = shown(DatePickerDialog.class);
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        TestRooms.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = shown(TimePickerDialog.class);
        time.updateTime(hour, minute);
        TestRooms.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        TextView done = sheet[0].requireView().findViewById(R.id.fourth_text);
        assertTrue(TestRooms.onScreen(done) && TestRooms.readable(done)); // Done, black now for a time to come
        TestRooms.tap(done);
        waitFor(() -> !sheet[0].isAdded(), "the sheet closed");
    }

    /** The newest shown dialog of this kind. */
    private static <T extends android.app.Dialog> T shown(Class<T> kind) {
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (kind.isInstance(dialogs.get(i))) return kind.cast(dialogs.get(i));
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }
}
