package com.ixberel.media17.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.business.SharePlatformLogic;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Job 27 (JOBS-MAP §2): share a stream - SharePlatformLogic opens the share sheet for a live stream as the live room's
 * share button does; the sheet shows the platforms with copy link, and copy link puts the stream's link on the clipboard.
 */
@RunWith(StartApp.Host.class)
public class ShareTest {

    @After
    public void stopApp() {
        GlobalContext.INSTANCE.stopKoin(); // a process has one Application; the next test starts another
    }

    @Test
    public void copyLinkPutsTheStreamsLinkOnTheClipboard() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Object[] done = new Object[3];
        SharePlatformView.ShareBundle.ShareProcessListener listener = new SharePlatformView.ShareBundle.ShareProcessListener() {
            @Override public void onShareStart(FragmentActivity a, SharePlatformListener.SharePlatformType type) {}
            @Override public void onShareComplete(FragmentActivity a, SharePlatformListener.SharePlatformType type, String text, boolean ok) {
                done[0] = type; done[1] = text; done[2] = ok;
            }
        };
        SharePlatformLogic.getInstance().shareLiveStreamDialog(host, false, listener, false, live, "", "", streamer.userID, "",
                "", true, false, Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = host.getSupportFragmentManager().findFragmentByTag("SharePlatformDialogFragment");
        assertNotNull("the share sheet is shown", sheet);
        SharePlatformView view = (SharePlatformView) sheet.getView();
        String copyLink = host.getString(SharePlatformListener.SharePlatformType.CopyLink.getTitleRes());
        int slot = -1;
        for (int i = 0; i < 16 && slot < 0; i++) {
            TextView label = view.findViewById(host.getResources().getIdentifier("share_select_text_lb_" + i, "id", host.getPackageName()));
            if (copyLink.contentEquals(label.getText())) slot = i;
        }
        assertTrue("copy link is offered", slot >= 0);

        view.findViewById(host.getResources().getIdentifier("share_select_icon_" + slot, "id", host.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String clip = ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.matches("https://[a-z.]+/s/l/" + live + "\\?t=\\d+"));
        assertEquals(SharePlatformListener.SharePlatformType.CopyLink, done[0]);
        assertEquals(clip, done[1]);
        assertEquals(true, done[2]);
        assertNull("the sheet closes after a share", host.getSupportFragmentManager().findFragmentByTag("SharePlatformDialogFragment"));
    }
}
