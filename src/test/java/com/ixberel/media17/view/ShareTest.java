package com.ixberel.media17.view;

import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
 * sheet; its copy link puts the stream's link on the clipboard and closes the sheet, the share is counted at the
 * stand-in.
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
        // the room's bottom menu: its one button (share) while private messages are off
        RecyclerView[] menu = new RecyclerView[1];
        TestAccounts.waitFor(() -> {
            ViewerBottomMenuView bar = TestRooms.find(room, ViewerBottomMenuView.class);
            return bar != null && (menu[0] = bar.getRecyclerview()) != null && menu[0].isShown() && menu[0].getChildCount() > 0;
        }, "the room's share button");
        menu[0].getChildAt(0).performClick();

        View[] sheet = new View[1];
        TestAccounts.waitFor(() -> (sheet[0] = sheet(room)) != null && sheet[0].isShown(), "the share sheet");
        TextView label = ProfileMore.shown(sheet[0], room.getString(SharePlatformListener.SharePlatformType.CopyLink.getTitleRes()));
        assertTrue("copy link is offered", label != null);
        String slot = room.getResources().getResourceEntryName(label.getId()).replace("share_select_text_lb_", "");
        sheet[0].findViewById(room.getResources().getIdentifier("share_select_icon_" + slot, "id", room.getPackageName())).performClick();

        TestAccounts.waitFor(() -> sheet(room) == null && TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null)
                .getAsJsonObject().get("shareCount").getAsInt() == 1, "the sheet closed and the share counted at the backend");
        String clip = ((ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.matches("https://[a-z.]+/s/l/" + live + "\\?t=\\d+"));
    }

    private static View sheet(FragmentActivity room) {
        Fragment f = room.getSupportFragmentManager().findFragmentByTag("SharePlatformDialogFragment");
        return f == null ? null : f.getView();
    }
}
