package com.ixberel.media17.modules.authentication.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.SettingActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.profile.EditProfileActivity;
import com.ixberel.media17.modules.setting.Setting;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 7 (JOBS-MAP §2), the e-mail part: from the profile's Setting row, the settings screen's profile row and the
 * edit screen's e-mail row open the e-mail screen; the code mailed to the typed address (read at the stand-in, as
 * its owner reads the mail) binds it: a wrong code is refused under the code field, the right one keeps the address
 * at the backend and in the app, which marks it verified, and the edit screen's e-mail row shows it, readably
 * marked verified.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile and its list are laid out
public class UpdateEmailTest {

    @Test
    public void mailedCodeBindsTheNewAddress() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.SETTING)).setup().get();
        ProfileMore.tapScrolled(settings.findViewById(R.id.layoutProfileSetting));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                ProfileMore.nextStarted(settings, "the edit screen")).setup().get();
        ProfileMore.tapScrolled(edit.findViewById(R.id.ll_email));   // as a person scrolls
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        UpdateEmailActivity screen = Robolectric.buildActivity(UpdateEmailActivity.class, asked).setup().get();

        String address = me.openID + "@mail.example";
        EditText email = screen.findViewById(R.id.first_input);
        assertFalse(TestRooms.onScreen(screen.findViewById(R.id.second_input))
                || TestRooms.onScreen(screen.findViewById(R.id.secondButton_0231)));   // no phone field on the e-mail screen
        email.setText(address);
        TestAccounts.waitFor(() -> screen.findViewById(R.id.firstButton_022b).isEnabled(), "the send button");
        assertTrue(TestRooms.readable(email));
        TestRooms.tap(screen.findViewById(R.id.firstButton_022b));
        String[] code = new String[1];
        TestAccounts.waitFor(() -> (code[0] = mailedCode(address)) != null, "the mailed code");
        assertTrue(TestRooms.readable(email));   // sent: the address is locked, dimmed, on the field

        EditText codeField = screen.findViewById(R.id.fourth_input);
        codeField.setText(code[0].equals("000000") ? "111111" : "000000");
        TestAccounts.waitFor(() -> screen.findViewById(R.id.thirdButton_0237).isEnabled(), "the verify button");
        TestRooms.tap(screen.findViewById(R.id.thirdButton_0237));
        TextView codeError = screen.findViewById(R.id.eighth_label);
        TestAccounts.waitFor(codeError::isShown, "the wrong code's error");

        codeField.setText(code[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a person's next tap comes after the button's 500 ms guard
        TestRooms.tap(screen.findViewById(R.id.thirdButton_0237));
        TestAccounts.waitFor(screen::isFinishing, "the e-mail screen's end");
        assertEquals(address, BackendCalls.call("GET", "api/v1/users/" + me.userID, null, BackendCalls.token())
                .getAsJsonObject().get("email").getAsString());
        assertEquals(address, Setting.getUserSetting().getEmail());
        assertTrue(Setting.getUserSetting().isEmailVerified());
        shadowOf(edit).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(address, ((TextView) edit.findViewById(R.id.label_text6)).getText().toString()); // the edit screen's e-mail row
        assertTrue(TestRooms.readable(edit.findViewById(R.id.tv_email_verification_state)));
    }

    /** The latest code the stand-in mailed to the address, or null. */
    private static String mailedCode(String address) {
        try {
            return JsonParser.parseString(TestAccounts.operator("GET", "admin/mail?emailAddress=" + address, null))
                    .getAsJsonObject().get("code").getAsString();
        } catch (AssertionError none) {
            return null;
        }
    }
}
