/*
 * Drives the profile editing screen under Robolectric against the backend reached through
 * BackendCalls and TestAccounts. Each test signs in, opens the edit screen through the profile's
 * settings, and then checks both the UI and the backend's answers. openEditProfile chains two
 * activities: it builds the settings screen from the intent that the profile menu's Setting row
 * produces, taps its profile row, and builds the edit screen from the intent Robolectric recorded.
 * Because the screens and the backend answer asynchronously, each step after a tap waits on a
 * condition through TestAccounts.waitFor instead of asserting at once.
 */
package com.ixberel.media17.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.SettingActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.SimpleDialog;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment;
import com.ixberel.media17.modules.profileedit.ProfileEditGenderDialogFragment;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 56 (JOBS-MAP §2): edit profile - from the profile's Setting row, the settings screen's profile row opens
 * the edit screen; the name, website, bio and the gender picked on its sheet, saved, reach the backend and the app's settings;
 * an open ID that another user holds is marked and cannot be confirmed, a free one can, within the changes the
 * operator left the user (its confirm then shown), and becomes the user's at the backend. Job 8: a birthday picked
 * on its row (the picker's header readable) and confirmed is kept.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class EditProfileTest {

    /**
     * Compared as an exact ARGB int with the open ID field's current text colour, so any change of
     * alpha or shade in the screen's colour makes the wait below time out.
     */
    private static final int RED = 0xFFFC272C; // the edit screen's mark of a refused open ID

    /**
     * Robolectric does not start activities itself: the settings tap only records an intent on the
     * shadow, so the edit screen is built from that recorded intent.
     */
    private static EditProfileActivity openEditProfile() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().get();
        ProfileMore.tapScrolled(settings.findViewById(R.id.layoutProfileSetting));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Asserting the recorded component first makes a wrong target fail here, before an
        // unrelated activity is built from the intent.
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity.class, next).setup().get();
    }

    @Test
    public void savedProfileReachesTheBackendAndTheSettings() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        EditProfileActivity screen = openEditProfile();

        ((EditText) screen.findViewById(R.id.et_highlight)).setText("Ann Example");
        ((EditText) screen.findViewById(R.id.et_web)).setText("https://ann.example");
        ((EditText) screen.findViewById(R.id.et_description)).setText("likes tea");
        ProfileMore.tapScrolled(screen.findViewById(R.id.tv_gender)); // the gender sheet: Male turned to, then put away
        // The sheet reaches the fragment manager asynchronously, so the test waits until it can be
        // found before reading its view.
        TestAccounts.waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), ProfileEditGenderDialogFragment.class) != null, "the gender sheet");
        ProfileEditGenderDialogFragment sheet = TestRooms.fragment(screen.getSupportFragmentManager(), ProfileEditGenderDialogFragment.class);
        NumberPicker picker = sheet.requireView().findViewById(R.id.picker);
        // Chooses the entry by its displayed label, not by a fixed index, so the order of the
        // gender list does not matter to the test.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf("Male"));
        // Tapping the bottom sheet's outside area dismisses it. The label on the edit screen is
        // then expected to show the picked value, which the next wait checks instead of asserting
        // right away.
        TestRooms.tap(sheet.requireDialog().findViewById(com.google.android.material.R.id.touch_outside));
        TestAccounts.waitFor(() -> "Male".contentEquals(((TextView) screen.findViewById(R.id.tv_gender)).getText()), "the gender picked");
        ProfileMore.tapScrolled(screen.findViewById(R.id.tv_btn_save));
        // The backend is read only after the screen has started finishing following the save, so
        // the GET below sees the saved values.
        TestAccounts.waitFor(screen::isFinishing, "the saved profile");

        // Reads the profile straight from the backend with the current token. The name, website,
        // bio and gender must all match what was typed and picked.
        JsonObject profile = BackendCalls.call("GET", "api/v1/users/" + me.userID, null, BackendCalls.token()).getAsJsonObject();
        assertEquals("Ann Example", profile.get("name").getAsString());
        assertEquals("https://ann.example", profile.get("website").getAsString());
        assertEquals("likes tea", profile.get("bio").getAsString());
        // The backend holds the gender in lower case, although the sheet shows Male.
        assertEquals("male", profile.get("gender").getAsString());
        // The locally kept user settings must also hold the new name and bio, not only the
        // backend.
        assertEquals("Ann Example", Setting.getUserSetting().getName());
        assertEquals("likes tea", Setting.getUserSetting().getBio());
    }

    @Test
    public void birthdayConfirmedWithYesIsKept() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        EditProfileActivity screen = openEditProfile();
        // The birthday row opens a sheet fragment, found in the fragment manager the same way as
        // the gender sheet.
        ProfileMore.tapScrolled(screen.findViewById(R.id.ll_birthday));
        TestAccounts.waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), ProfileEditBirthdayDialogFragment.class) != null, "the birthday sheet");
        View sheet = TestRooms.fragment(screen.getSupportFragmentManager(), ProfileEditBirthdayDialogFragment.class).requireView();
        DatePicker picker = sheet.findViewById(R.id.date_picker);
        // DatePicker months are zero-based, so month 4 here is expected as 05 in the strings
        // checked at the end of the test.
        picker.updateDate(1990, 4, 20);
        // The header and its year and date texts are framework views, looked up through
        // getIdentifier in the android package rather than through app ids.
        View header = picker.findViewById(picker.getResources().getIdentifier("date_picker_header", "id", "android"));
        for (String part : new String[] {"date_picker_header_year", "date_picker_header_date"}) { // readable on the header
            TextView words = header.findViewById(picker.getResources().getIdentifier(part, "id", "android"));
            // Each header text must be on screen and reach a contrast ratio of at least 4.5
            // against the header's background. The cast assumes that background is a
            // ColorDrawable.
            assertTrue(part, TestRooms.onScreen(words) && ColorUtils.calculateContrast(words.getCurrentTextColor(),
                    ((ColorDrawable) header.getBackground()).getColor()) >= 4.5);
        }
        // SimpleMonthView is not public API, so it is loaded by name through the framework's class
        // loader and then located inside the picker.
        View days = TestRooms.find(picker, ReflectionHelpers.loadClass(View.class.getClassLoader(), "android.widget.SimpleMonthView").asSubclass(View.class));
        int circle = ReflectionHelpers.<Paint>getField(days, "mDaySelectorPaint").getColor(); // the picked day's number is readable on its circle
        // The day text colour is read from the private colour list for the enabled and activated
        // state, falling back to 0, and is compared with the selector circle's paint colour.
        assertTrue(ColorUtils.calculateContrast(ReflectionHelpers.<ColorStateList>getField(days, "mDayTextColor").getColorForState(
                new int[] {android.R.attr.state_enabled, android.R.attr.state_activated}, 0), circle) >= 4.5);
        // The check box is ticked before confirming. Confirming then leads to a second dialog that
        // must be answered with Yes.
        TestRooms.tap(sheet.findViewById(R.id.first_check_box_02fb));
        TestRooms.tap(sheet.findViewById(R.id.confirm_button_0235));
        // A one-element array lets the polling lambda keep the fragment it found, since a lambda
        // cannot assign a local variable. The wait also requires the fragment's view, so
        // requireView below does not throw.
        NormalConfirmDialogFragment[] confirm = new NormalConfirmDialogFragment[1];
        TestAccounts.waitFor(() -> (confirm[0] = TestRooms.fragment(screen.getSupportFragmentManager(),
                NormalConfirmDialogFragment.class)) != null && confirm[0].getView() != null, "the birthday confirmation");
        TestRooms.tap(ProfileMore.shown(confirm[0].requireView(), "Yes"));

        // Both the backend and the edit screen are polled, because the save after Yes completes
        // asynchronously.
        TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/user/birthday", null).contains("1990/05/20"), "the birthday at the backend");
        TestAccounts.waitFor(() -> "1990/05/20".equals(((TextView) screen.findViewById(R.id.title_text_01e4)).getText().toString()),
                "the birthday on the edit screen");
    }

    @Test
    public void takenOpenIdCannotBeConfirmedAndAFreeOneCan() {
        StartApp.online(RuntimeEnvironment.getApplication());
        // The other account is created first, so its open ID is already held by another user when
        // the test signs in.
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        // The operator grants exactly one open ID change. After the single change made below, the
        // screen must report 0 changes left.
        TestAccounts.operator("PUT", "admin/users/" + me.userID + "/openIDChangeQuota", "{\"openIDChangeQuota\":1}");
        EditProfileActivity screen = openEditProfile();
        EditText openId = screen.findViewById(R.id.et_open_id);
        View confirm = screen.findViewById(R.id.btn_check_open_id);

        // Typing the other user's ID sets off the screen's availability check. The wait needs both
        // the confirm button disabled and the text in the refusal colour.
        openId.setText(other.openID);
        TestAccounts.waitFor(() -> !confirm.isEnabled() && openId.getCurrentTextColor() == RED, "the taken open ID marked");
        // Builds an ID from the user's own by replacing its first character with n; for example,
        // abc12 becomes nbc12. This ID is expected to be free at the backend.
        String free = "n" + me.openID.substring(1);
        openId.setText(free);
        TestAccounts.waitFor(confirm::isEnabled, "a free open ID");
        ProfileMore.tapScrolled(confirm);
        TestAccounts.waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), SimpleDialog.class) != null, "the change's confirmation");
        // The change is confirmed with the dialog's right-hand button, matched by its string
        // resource rather than by fixed words.
        TestRooms.tap(ProfileMore.shown(TestRooms.fragment(screen.getSupportFragmentManager(), SimpleDialog.class).requireView(),
                screen.getString(R.string.change_id_confirm_dialog_right_btn)));
        // Checks the raw JSON text for the exact openID field and value, so the test depends on
        // the field being written with no spaces around the colon.
        TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/users/" + me.userID, null).contains("\"openID\":\"" + free + "\""), "the new open ID at the backend");
        // The remaining-changes text is formatted with 0, matching the quota of one that the
        // change has used up.
        TestAccounts.waitFor(() -> TestRooms.shows(screen, screen.getString(R.string.default_edid_profile_open_id_pre, "0")), "no change left");
    }
}
