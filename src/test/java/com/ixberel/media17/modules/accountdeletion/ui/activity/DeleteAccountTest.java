package com.ixberel.media17.modules.accountdeletion.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.R;
import com.ixberel.media17.SettingActivity;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.accountdeletion.ui.fragment.DeleteAccountReconfirmDialogFragment;
import com.ixberel.media17.modules.accountdeletion.ui.fragment.RestoreAccountDialogFragment;
import com.ixberel.media17.modules.authentication.view.LogInTest;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * JOBS-MAP job 9 "Delete / restore account": from Settings' account row a signed-in user gives a reason (an
 * "other" reason needs its words), reads the announcement and confirms the deletion on the last screen and its
 * dialog; the backend deletes the account and the app signs out to the sign-in screen, where signing in again
 * offers to restore the account, and restoring it signs the user in.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: its controls are laid out in view
public class DeleteAccountTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        TestAccounts.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, type.getSimpleName());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    @Test
    public void deletedAccountIsSignedOutThenRestoredAtSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account account = TestAccounts.signIn();
        MenuActivity_V2 menu = ProfileMore.open();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, ProfileMore.tap(menu, MoreItem.SETTING)).setup().visible().get();
        android.view.ViewGroup row = settings.findViewById(R.id.layoutSettingAccount);
        assertEquals("Delete account", ((android.widget.TextView) row.getChildAt(0)).getText().toString()); // it reads what it opens
        ProfileMore.tapScrolled(row);

        ReasonSurveyActivity survey = next(settings, ReasonSurveyActivity.class);
        TestRooms.tap(survey.findViewById(R.id.option6));   // "other", with no words
        TestRooms.tap(survey.findViewById(R.id.button_0230));
        assertNull(shadowOf(survey).peekNextStartedActivity());
        TestRooms.tap(survey.findViewById(R.id.option2));
        TestRooms.tap(survey.findViewById(R.id.button_0230));
        DeleteAccountAnnouncementActivity notice = next(survey, DeleteAccountAnnouncementActivity.class);
        // the announcement fills the page above Continue (the height its layout gives it: a WebView's frame is the web engine's)
        android.webkit.WebView words = notice.findViewById(R.id.markdown_view);
        android.view.ViewGroup column = (android.view.ViewGroup) words.getParent();
        TestAccounts.waitFor(() -> words.isShown() && words.getMeasuredHeight() > 1000, "the announcement on the page");
        assertTrue(column.indexOfChild(words) < column.indexOfChild(notice.findViewById(R.id.button_0228)));
        assertTrue(shadowOf(words).getLastLoadDataWithBaseURL().data.contains("Deleting your account takes your profile"));
        TestRooms.tap(notice.findViewById(R.id.button_0228));

        DeleteAccountFinalConfirmationActivity last = next(notice, DeleteAccountFinalConfirmationActivity.class);
        View delete = last.findViewById(R.id.button_0229);
        TestAccounts.waitFor(() -> shadowOf(delete).getOnClickListener() != null, "the user's info on the screen");
        TestRooms.tap(delete);
        TestRooms.tap(ProfileMore.shown(shown(last, DeleteAccountReconfirmDialogFragment.class).requireView(), "Cancel"));
        TestAccounts.waitFor(() -> shown(last, DeleteAccountReconfirmDialogFragment.class) == null, "the dialog closed");
        assertEquals(account.userID, Setting.getUserSetting().getUserId());   // nothing deleted
        TestRooms.tap(delete);
        android.widget.TextView confirm = ProfileMore.shown(shown(last, DeleteAccountReconfirmDialogFragment.class).requireView(), "Delete");
        assertTrue(TestRooms.readable(confirm));   // on the button's own colour
        TestRooms.tap(confirm);

        GuestModeActivityV2 signIn = next(last, GuestModeActivityV2.class);
        assertEquals("", Setting.getUserSetting().getUserId());
        LogInTest.submit(LogInTest.openLoginForm(signIn), account.openID, account.password);
        TestAccounts.waitFor(() -> shown(signIn, RestoreAccountDialogFragment.class) != null, "the offer to restore the account");
        TestRooms.tap(shown(signIn, RestoreAccountDialogFragment.class).requireView().findViewById(R.id.action_button_0232));

        next(signIn, MenuActivity_V2.class);
        assertEquals(account.userID, Setting.getUserSetting().getUserId());
        TestRooms.tap(survey.findViewById(R.id.back_button));   // the survey's title bar: back
        assertTrue(survey.isFinishing());
    }
}
