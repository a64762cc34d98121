package com.ixberel.media17;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 62 (block users / privacy lists): a user blocked from a profile (ApiManager.blockUser, as
 * UserProfileFragment does) is listed on the blocked-users screen (SettingBlockActivity), and its
 * unblock button takes them off the list at the backend and on screen.
 */
@RunWith(StartApp.Host.class)
public class BlockUsersTest {

    @Test
    public void blockedUserIsListedAndUnblocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.signIn(); // the signed-in user who blocks

        AtomicReference<Boolean> blocked = new AtomicReference<>();
        ApiManager.blockUser(other.userID, (success, message) -> blocked.set(success));
        waitFor(() -> blocked.get() != null, "the block");
        assertTrue(blocked.get());

        SettingBlockActivity screen = Robolectric.buildActivity(SettingBlockActivity.class).setup().get();
        waitFor(() -> screen.getProgressBar().getVisibility() == View.GONE, "the blocked-users screen");
        assertEquals(1, screen.getUserList().size());
        View row = screen.getAdapter().getView(0, null, null);
        assertEquals(other.openID, ((TextView) row.findViewById(R.id.opendId_text)).getText().toString());

        row.findViewById(R.id.unblock_button).performClick();
        waitFor(() -> screen.getUserList().isEmpty(), "the unblock");
        assertEquals(View.VISIBLE, screen.getEmptyView().getVisibility());
        AtomicReference<Integer> left = new AtomicReference<>();
        ApiManager.getBlockUserList(app, Integer.MAX_VALUE, 200, (success, message, users) -> left.set(users.size()));
        waitFor(() -> left.get() != null, "the block list");
        assertEquals(0, (int) left.get());
    }
}
