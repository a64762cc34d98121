package com.ixberel.media17.modules.referral;

import static com.ixberel.media17.host.OperatorCalls.getAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.register.SignUpTest;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.appsflyerdeeplink.logic.AppsflyerDeeplinkLogic;
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity;
import com.ixberel.media17.modules.referral.fragment.ReferralInviteDialogFragment;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 71 (referral programme): a new user who opens the inviter's referral link (a OneLink: AppsFlyer's SDK hands
 * its path to the app's link handler, and StartActivity keeps the code) and then signs up by phone on the sign-in
 * screen is the inviter's invitee; a second user who signs up on that device more than the 30 minutes the app keeps
 * a code after the link is not. The invitee who accepts the invitation on the main menu sees the operator's referral
 * missions on the missions screen that opens.
 */
@RunWith(StartApp.Host.class)
public class ReferralSignUpTest {

    /** A phone sign-up through the screens; the sign-in screen it ran from. */
    private static Activity signUp() {
        String phone = "9" + (10_000_000 + new Random().nextInt(90_000_000));
        ActivityController<GuestModeActivityV2> signIn = SignUpTest.signUp(phone, "Pw-" + phone, false);
        putAwayStarts(signIn.get());
        signIn.destroy();
        return signIn.get();
    }

    /** Empties the list of started screens (one list for all activities) before the next launch. */
    private static void putAwayStarts(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) { }
        while (shadowOf(any).getNextStartedActivityForResult() != null) { }
    }

    /** The inviter's referral link opened on this device. */
    private static void openLink(TestAccounts.Account inviter) {
        Activity linked = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://onelink.app.example/r?af_dp=%2Freferral%2F" + inviter.openID))).setup().get();
        AppsflyerDeeplinkLogic.getInstance().handlePath("/referral/" + inviter.openID);
        TestAccounts.waitFor(() -> shadowOf(linked).peekNextStartedActivity() != null, "the link's next screen");
        assertEquals(inviter.openID, AppLogic.getInstance().getLivestreamMessageIfFresh());
        putAwayStarts(linked);
    }

    @Test
    public void freshReferralCodeMakesAnInvitee() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account inviter = TestAccounts.signUp();
        String inviterToken = token(inviter);

        // The link opens the launcher. AppsFlyer's SDK reads a OneLink's af_dp (here /referral/<code>) and hands the
        // path to the app's handler; in this JVM it does so for its first launch only (its state outlives a test's
        // app), so the path is handed over as the SDK hands it.
        openLink(inviter);

        Activity first = signUp();
        AppLogic.getInstance().logout(RuntimeEnvironment.getApplication());   // the first invitee signs out
        putAwayStarts(first);
        assertEquals(inviter.openID, AppLogic.getInstance().getLivestreamMessageIfFresh());   // still kept on the device
        Setting.getDeviceSetting().setReferralTime(System.currentTimeMillis() - 31 * 60_000);   // half an hour on
        signUp();

        JsonArray open = JsonParser.parseString(getAs(inviterToken, "api/v1/referral/list?status=0&count=25&cursor="))
                .getAsJsonObject().getAsJsonArray("invitees");
        assertEquals(1, open.size());
    }

    /**
     * The invitee's main menu asks whether to accept the inviter's invitation; accepted, it opens the missions screen,
     * whose referral part names the inviter and lists the operator's referral missions.
     */
    @Test
    public void acceptedInvitationShowsTheReferralMissions() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account inviter = TestAccounts.signUp();
        TestAccounts.as(inviter, "PATCH", "api/v1/users/" + inviter.userID, "{\"picture\":\"avatar.jpg\"}");   // the dialog shows it
        String name = "{\"key\":\"referral_mission_watch\"}";
        TestAccounts.operator("POST", "admin/referralConfig", "{\"inviterRewardBBC\":10,\"inviterRewardLimitBBC\":100,\"missionDays\":7,"
                + "\"missions\":[{\"missionID\":\"r-watch\",\"type\":1,\"name\":" + name + ",\"description\":" + name
                + ",\"required\":3,\"reward\":{\"point\":5}}]}");
        openLink(inviter);
        signUp();

        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        TestAccounts.waitFor(() -> invitation(menu) != null, "the invitation dialog");
        TestRooms.tap(invitation(menu).requireView().findViewById(R.id.img_referral_invite_accept));
        Intent[] next = new Intent[1];
        TestAccounts.waitFor(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainMissionActivity.class.getName()), "the missions screen");

        MainMissionActivity screen = Robolectric.buildActivity(MainMissionActivity.class, next[0]).setup().visible().get();
        TestAccounts.waitFor(() -> {
            RecyclerView list = screen.findViewById(R.id.id_7f091216);
            TextView inviterText = screen.findViewById(R.id.id_7f091215);
            TestRooms.layOut(screen);   // scrolled to the referral part, below the other missions
            list.requestRectangleOnScreen(new android.graphics.Rect(0, 0, list.getWidth(), list.getHeight()), true);
            TestRooms.layOut(screen);
            return list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                    && inviterText.isShown() && ProfileMore.shown(list, "0/3") != null;
        }, "the inviter and the referral mission, none of its 3 done");
        JsonArray accepted = JsonParser.parseString(getAs(token(inviter), "api/v1/referral/list?status=1&count=25&cursor="))
                .getAsJsonObject().getAsJsonArray("invitees");
        assertEquals(1, accepted.size());
    }

    /** The invitation dialog shown on the menu, or null. */
    private static ReferralInviteDialogFragment invitation(MenuActivity_V2 menu) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReferralInviteDialogFragment && f.getView() != null) return (ReferralInviteDialogFragment) f;
        }
        return null;
    }
}
