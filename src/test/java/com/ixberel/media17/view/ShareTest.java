package com.ixberel.media17.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 27 (JOBS-MAP §2): share a stream - in a room opened from HOME's card, the room's share button opens the share
 * sheet; its copy link label puts the stream's link on the clipboard and closes the sheet, the share is counted at
 * the stand-in. A platform whose app the phone lacks (WhatsApp): the room says the share failed and counts nothing.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ShareTest {

    @Test
    public void theRoomsShareButtonCopiesTheStreamsLink() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.signIn();
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();

        // WhatsApp, which this phone lacks (as on a phone, nothing takes its share): the room says the share failed, and
        // nothing is counted (asked first: the room's bars stay until dismissed, and a bar queued behind another, held
        // weakly, can be dropped before it shows)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(room, openSheet(room), SharePlatformListener.SharePlatformType.WhatsApp);
        TestAccounts.waitFor(() -> TestRooms.shows(room, room.getString(R.string.share_cast_share_failed_text)), "the failed share said");
        assertEquals(0, shares(live));

        // the sheet's copy link label, beside its other ways to share
        TextView copy = openSheet(room).findViewById(R.id.share_view_back);
        assertEquals(room.getString(SharePlatformListener.SharePlatformType.CopyLink.getTitleRes()), copy.getText().toString());
        TestRooms.tap(copy);
        TestAccounts.waitFor(() -> sheet(room) == null && shares(live) == 1, "the sheet closed and the share counted at the backend");
        String clip = ((ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.matches("https://[a-z.]+/s/l/" + live + "\\?t=\\d+"));
    }

    /** The room's bottom menu's one button (share, while private messages are off) tapped: the share sheet. */
    private static View openSheet(FragmentActivity room) {
        RecyclerView[] menu = new RecyclerView[1];
        TestAccounts.waitFor(() -> {
            ViewerBottomMenuView bar = TestRooms.find(room, ViewerBottomMenuView.class);
            return bar != null && (menu[0] = bar.getRecyclerview()) != null && menu[0].isShown() && menu[0].getChildCount() > 0;
        }, "the room's share button");
        TestRooms.tap(menu[0].getChildAt(0));
        View[] sheet = new View[1];
        TestAccounts.waitFor(() -> (sheet[0] = sheet(room)) != null && sheet[0].isShown(), "the share sheet");
        return sheet[0];
    }

    /** The platform's icon in the sheet (found by the title under it) tapped. */
    private static void tap(FragmentActivity room, View sheet, SharePlatformListener.SharePlatformType platform) {
        TextView label = ProfileMore.shown(sheet, room.getString(platform.getTitleRes()));
        assertTrue(platform + " is offered", label != null);
        String slot = room.getResources().getResourceEntryName(label.getId()).replace("share_select_text_lb_", "");
        TestRooms.tap(sheet.findViewById(room.getResources().getIdentifier("share_select_icon_" + slot, "id", room.getPackageName())));
    }

    private static int shares(int live) {
        return TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null).getAsJsonObject().get("shareCount").getAsInt();
    }

    private static View sheet(FragmentActivity room) {
        Fragment f = room.getSupportFragmentManager().findFragmentByTag("SharePlatformDialogFragment");
        return f == null ? null : f.getView();
    }
}
