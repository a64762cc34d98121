package com.ixberel.media17.modules.authentication.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.LaunchTest;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.dialog.SimpleDialog;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.login.util.AuthV2;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 4 (JOBS-MAP §2 A.4), log in: on the sign-in screen that the launcher opens (GuestModeActivityV2) the
 * "ID / phone" provider opens LoginWithAccountPasswordFragment; an account and password known to the backend sign
 * the user in (tokens and user stored, main menu next), a wrong password leaves the user signed out with an error
 * dialog. (SignUpTest signs in with the phone number as the account.)
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: its controls are laid out in view
public class LogInTest {

    private GuestModeActivityV2 screen;

    @Before
    public void open() {
        StartApp.online(RuntimeEnvironment.getApplication());
        screen = LaunchTest.signInScreen().get();
    }

    private Fragment openLoginForm() {
        return openLoginForm(screen);
    }

    /** The sign-in form, opened through the screen's provider row for sign-in by ID / phone and password. */
    public static Fragment openLoginForm(GuestModeActivityV2 screen) {
        View root = screen.getWindow().getDecorView();
        TestAccounts.waitFor(() -> withTag(root, AuthV2.Phone) != null, "the sign-in providers");
        TestRooms.tap(withTag(root, AuthV2.Phone));
        TestAccounts.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Login17") != null, "the sign-in form");
        return screen.getSupportFragmentManager().findFragmentByTag("Login17");
    }

    public static void submit(Fragment form, String account, String password) {
        View v = form.requireView();
        ((EditText) v.findViewById(R.id.et_account)).setText(account);
        ((EditText) v.findViewById(R.id.et_password)).setText(password);
        TestRooms.tap(v.findViewById(R.id.secondLabel)); // the form's log-in button
    }

    private static View withTag(View v, Object tag) {
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withTag(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void accountAndPasswordSignIn() {
        TestAccounts.Account account = TestAccounts.signUp();
        Fragment form = openLoginForm();
        assertTrue(((EditText) form.requireView().findViewById(R.id.et_password)).getTransformationMethod()
                instanceof PasswordTransformationMethod);   // the password is typed unseen
        submit(form, "  " + account.openID + " ", account.password);

        TestAccounts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, "the screen after sign-in");
        assertEquals(MenuActivity_V2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account.userID, Setting.getUserSetting().getUserId());
        assertEquals(account.userID, AppLogic.getInstance().getUser().getUserID());
        assertTrue(TokenUtils.getRefreshToken().length() > 0);
        assertTrue(TokenUtils.getAccessToken().length() > 0);
    }

    /** The keyboard's Enter on the password signs in once: one main menu comes after it. */
    @Test
    public void enterOnThePasswordSignsInOnce() {
        TestAccounts.Account account = TestAccounts.signUp();
        View v = openLoginForm().requireView();
        ((EditText) v.findViewById(R.id.et_account)).setText(account.openID);
        EditText password = v.findViewById(R.id.et_password);
        password.setText(account.password);
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        TestAccounts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, "the screen after sign-in");
        assertEquals(MenuActivity_V2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        long until = System.currentTimeMillis() + 2000; // a second sign-in's answer is back by then
        TestAccounts.waitFor(() -> System.currentTimeMillis() > until, "a while");
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordStaysSignedOut() {
        TestAccounts.Account account = TestAccounts.signUp();
        Fragment form = openLoginForm();
        submit(form, account.openID, account.password + "x");

        TestAccounts.waitFor(() -> form.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SimpleDialog), "the error dialog");
        View error = form.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof SimpleDialog)
                .map(f -> (SimpleDialog) f).findFirst().get().requireDialog().getWindow().getDecorView();
        for (int words : new int[] {R.string.string_7f12160c, R.string.string_7f1210fc, R.string.string_7f120990}) {
            TestAccounts.waitFor(() -> ProfileMore.shown(error, screen.getString(words)) != null, "the error's words");
        }
        assertEquals("", TokenUtils.getAccessToken());
        assertEquals("", Setting.getUserSetting().getUserId());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
    }
}
