package com.ixberel.media17.modules.iap.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.PushTokenTest;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS-MAP job 8 "Age / birthday check and purchase limits for minors": before buying, a signed-in user
 * under 20 can confirm only with the parent's consent ticked too; the backend then keeps the account as
 * verified by a parent, and so does the app.
 */
@RunWith(StartApp.Host.class)
public class AgeVerificationTest {

    @Test
    public void minorConfirmsOnlyWithParentalConsent() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account account = TestAccounts.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AgeVerificationDialogfragment dialog = new AgeVerificationDialogfragment();
        dialog.show(host.getSupportFragmentManager(), "age");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.requireView();
        View confirm = view.findViewById(R.id.age_verification_confirm);

        ((CheckBox) view.findViewById(R.id.checkbox_under_20)).setChecked(true);
        assertFalse(confirm.isEnabled());
        ((CheckBox) view.findViewById(R.id.checkbox_under_20_double_check)).setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        String parent = String.valueOf(UserModel.AgeVerificationState.VERIFIED_BY_PARENT.ordinal());
        TestAccounts.waitFor(() -> parent.equals(PushTokenTest.kept(account.userID, "ageVerificationStatus")), "the status at the backend");
        TestAccounts.waitFor(() -> Setting.getUserSetting().getAgeVerificationStatus() == UserModel.AgeVerificationState.VERIFIED_BY_PARENT.ordinal(), "the status kept");
        assertFalse(dialog.isAdded());
    }
}
