package com.ixberel.media17.modules.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.LaunchTest;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.authentication.view.LogInTest;
import com.ixberel.media17.modules.referral.activity.ReferralRecordActivity;
import com.ixberel.media17.modules.referral.activity.ReferralStreamerActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Job 71 (referral programme): while the operator runs the programme, a user signed in on the sign-in screen has
 * the Referral row in the own profile's "more" list; it opens the referral screen, whose record entry opens the
 * rewards record, which for a user who has invited no one yet shows its empty state, and lists the new users who signed
 * up with the user's referral code and accepted the invitation, both rows on the screen.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ReferralRecordTest {

    @Test
    public void referralRecordIsEmptyThenListsAnInviteeWhoAccepted() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/referralConfig", "{\"inviterRewardBBC\":10,\"inviterRewardLimitBBC\":100}");
        TestAccounts.Account me = TestAccounts.signUp();
        // signed in on the sign-in screen, which keeps the user's info (the verified phone that the row asks for)
        GuestModeActivityV2 signIn = LaunchTest.signInScreen().get();
        LogInTest.submit(LogInTest.openLoginForm(signIn), me.openID, me.password);
        assertEquals(MenuActivity_V2.class.getName(), ProfileMore.nextStarted(signIn, "the main menu").getComponent().getClassName());
        MenuActivity_V2 menu = ProfileMore.open();

        Intent referral = ProfileMore.tap(menu, MoreItem.REFERRAL);
        assertEquals(ReferralStreamerActivityV2.class.getName(), referral.getComponent().getClassName());
        ActivityController<ReferralStreamerActivityV2> opening = Robolectric.buildActivity(ReferralStreamerActivityV2.class, referral).create();
        ReferralStreamerActivityV2 sharing = opening.get();
        TextView link = sharing.findViewById(R.id.url_text); // no link yet, which Copy link reads as nothing to copy
        assertTrue(TestRooms.readable(sharing.findViewById(R.id.invite_button)) && link.length() == 0); // as the screen opens, before the referral info answers
        opening.start().postCreate(null).resume().visible();
        TestAccounts.waitFor(() -> link.getText().toString().endsWith("/" + me.openID) && TestRooms.onScreen(sharing.findViewById(R.id.record_entry_area)),
                "the referral info's answer (the user's link), and the record entry on the screen");
        assertTrue(TestRooms.readable(sharing.findViewById(R.id.invite_button)) && TestRooms.readable(sharing.findViewById(R.id.record_entry_area)));
        TestRooms.tap(sharing.findViewById(R.id.copy_button)); // Copy link puts the link on the clipboard
        ClipboardManager clipboard = (ClipboardManager) sharing.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TestRooms.tap(sharing.findViewById(R.id.record_entry_area));
        Intent record = shadowOf(sharing).getNextStartedActivity();
        assertEquals(ReferralRecordActivity.class.getName(), record.getComponent().getClassName());

        ActivityController<ReferralRecordActivity> first = Robolectric.buildActivity(ReferralRecordActivity.class, record).setup().visible();
        ReferralRecordActivity screen = first.get();
        TestAccounts.waitFor(() -> {
            View empty = screen.findViewById(R.id.header_container);
            return empty != null && empty.getVisibility() == View.VISIBLE
                    && screen.findViewById(R.id.recordList).getVisibility() != View.VISIBLE;
        }, "the record's empty state, with no list");
        assertTrue(TestRooms.onScreen(screen.findViewById(R.id.empty)));
        first.pause().stop().destroy();

        TestAccounts.Account invitee = TestAccounts.signUp(me.openID); // signs up with the user's referral code
        TestAccounts.as(invitee, "PATCH", "api/v1/referral/invitation", "{\"action\":1}"); // and accepts the invitation
        TestAccounts.Account second = TestAccounts.signUp(me.openID);
        TestAccounts.as(second, "PATCH", "api/v1/referral/invitation", "{\"action\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // back a moment later (the entry drops taps within 0.5 s)
        TestRooms.tap(sharing.findViewById(R.id.record_entry_area));
        ReferralRecordActivity again = Robolectric.buildActivity(ReferralRecordActivity.class,
                ProfileMore.nextStarted(sharing, "the record")).setup().visible().get();
        View rows = again.getWindow().getDecorView();
        TestAccounts.waitFor(() -> TestRooms.onScreen(rows, invitee.openID) && TestRooms.onScreen(rows, second.openID),
                "the two invitees in the record, on the screen");
        for (String openID : new String[] {invitee.openID, second.openID}) { // each row whole, its open ID on one line
            TextView row = ProfileMore.shown(rows, openID);
            Rect shown = new Rect();
            assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && row.getLineCount() == 1);
        }
        assertFalse(again.findViewById(R.id.empty).isShown());
    }
}
