package com.ixberel.media17.modules.accountdeletion.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.accountdeletion.ui.fragment.DeleteAccountReconfirmDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS-MAP job 9 "Delete / restore account": a signed-in user confirms the deletion on the last screen and
 * its dialog; the backend deletes the account, the app signs out to the sign-in screen; a later sign-in is
 * refused with the restore deadline, and a sign-in that asks to restore the account gets in again.
 */
@RunWith(StartApp.Host.class)
public class DeleteAccountTest {

    @Test
    public void deletedAccountIsSignedOutThenRestoredAtSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account account = TestAccounts.signIn();

        Intent open = new Intent(app, DeleteAccountFinalConfirmationActivity.class).putExtra("EXTRA_REASON", 2);
        DeleteAccountFinalConfirmationActivity last = Robolectric.buildActivity(DeleteAccountFinalConfirmationActivity.class, open).setup().get();
        View delete = last.findViewById(R.id.button_0229);
        TestAccounts.waitFor(() -> shadowOf(delete).getOnClickListener() != null, "the user's info on the screen");
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DeleteAccountReconfirmDialogFragment dialog = null;
        for (Fragment f : last.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeleteAccountReconfirmDialogFragment) {
                dialog = (DeleteAccountReconfirmDialogFragment) f;
            }
        }
        assertNotNull(dialog);
        dialog.requireDialog().findViewById(R.id.btn_dialog_normal_confirm_negative).performClick();

        TestAccounts.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the sign-out");
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("GuestModeActivityV2"));

        Object[] refused = signIn(account, false);
        assertEquals("cannot_login_due_to_user_be_banned", refused[0]);
        assertTrue((Long) refused[1] > System.currentTimeMillis() / 1000);   // restorable until then
        assertEquals("ok", signIn(account, true)[0]);
        assertEquals("ok", signIn(account, false)[0]);
    }

    /** The app's sign-in (reactivate = the restore dialog's choice): its message and the restore deadline. */
    private static Object[] signIn(TestAccounts.Account account, boolean reactivate) {
        Object[] got = new Object[2];
        ApiManager.loginAction(RuntimeEnvironment.getApplication(), account.openID, account.password, reactivate,
                (success, msg, user, restoreTime, banEndTime, banReason) -> {
                    got[1] = banEndTime;
                    got[0] = String.valueOf(msg);
                });
        TestAccounts.waitFor(() -> got[0] != null, "the sign-in");
        return got;
    }
}
