/*
 * Runs a streamer's sports car race on a live stream: the streamer signs in with 1000 points, goes
 * on air from the preparation screen, and bets through the race dialog while the balance is
 * checked on the dialog and at the backend. The order of steps matters: the race is configured
 * only once the stream's live ID exists, and the first tap on car 41 falls before betting opens,
 * so it must cost nothing. The test ends the stream so that the backend shows no live for the
 * user. The two helpers at the end read a text view of the dialog by its id.
 */
package com.ixberel.media17.modules.sportscar;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.sportscar.fragment.SportsCarDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 30 (JOBS-MAP §2), the sports car race (streamer side): on air from the main menu's CAMERA, the bottom bar's
 * sports car button opens the stream's race, which the operator has set at the stand-in. A car tapped before betting
 * opens is not bet on (the app's own check); once open, 100 points go on the car that wins (odds 5) and, with the
 * 500 amount chosen, 500 on one that loses; the result pays 500 on screen and at the stand-in.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SportsCarTest {

    @Test
    public void aBetOnTheWinningCarPaysItsOdds() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        TestRooms.grantPoints(me, 1000);
        LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
        waitFor(() -> screen.findViewById(R.id.start_button) != null && screen.findViewById(R.id.start_button).isShown()
                && screen.findViewById(R.id.start_button).hasOnClickListeners(), "the preparation screen");
        TestRooms.tap(screen.findViewById(R.id.edit_title));
        ((EditText) screen.findViewById(R.id.edit_title)).setText("race night " + me.openID);
        TestRooms.tap(screen.findViewById(R.id.start_button));
        // The button lookup waits until liveOf(me) is above zero, so the live ID used on the next
        // line already exists.
        View[] button = {GoLiveTest.onAirButton(screen, BottomBarContract.BottomBarFeature.SPORT_CARS, () -> GoLiveTest.liveOf(me) > 0, "the on-air sports car button")};
        // The odds map each car ID to its multiplier; with resultCarID 41 at odds 5, a 100-point
        // bet on 41 pays 500, and the 3 s prepare, 8 s bet and 1 s close delay set the timing that
        // the later waits rely on.
        TestAccounts.operator("PUT", "admin/sportscar/" + GoLiveTest.liveOf(me), "{\"odds\":{\"40\":2,\"41\":5,\"42\":5,"
                + "\"43\":10,\"44\":20,\"45\":40},\"prepareSeconds\":3,\"betSeconds\":8,\"closeDelay\":1,\"resultCarID\":\"41\"}");
        TestRooms.tap(button[0]);
        // Idling the main looper runs the pending tasks, so the dialog's fragment transaction can
        // commit before the polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        // One-element arrays let the lambdas store a value, since a captured local must be
        // effectively final.
        SportsCarDialogFragment[] race = {null};
        waitFor(() -> (race[0] = TestRooms.fragment(screen.getSupportFragmentManager(), SportsCarDialogFragment.class)) != null
                && race[0].getView() != null && shows(race[0], R.id.tv_sportscar_title, "The next race starts soon")
                && shows(race[0], R.id.txt_balance, "1,000"), "the race before betting opens, with the balance");

        View car41 = race[0].requireView().findViewById(R.id.ll_sportscar_41).findViewById(R.id.middle_area);
        View car42 = race[0].requireView().findViewById(R.id.ll_sportscar_42).findViewById(R.id.middle_area);
        TestRooms.tap(car41); // too early: not bet (else the stand-in refuses it and the race closes)
        waitFor(() -> text(race[0], R.id.tv_sportscar_title).startsWith("Place your bets"), "betting open");
        TestRooms.tap(car41);
        // The default stake is 100, so 1000 - 100 = 900.
        waitFor(() -> shows(race[0], R.id.txt_balance, "900"), "the first bet paid");
        TestRooms.tap(race[0].requireView().findViewById(R.id.rb_sportscar_500));
        TestRooms.tap(car42);
        // The 500 amount is now chosen, so 900 - 500 = 400, and the backend's balance confirms
        // that both bets were charged.
        waitFor(() -> shows(race[0], R.id.txt_balance, "400"), "the second bet paid");
        assertEquals(400, TestRooms.points(me));

        // Car 41 wins 100 × 5 = 500 and car 42's 500 is lost, so the balance goes from 400 + 500
        // to 900.
        waitFor(() -> text(race[0], R.id.tv_sportscar_message).equals("You won 500 points")
                && shows(race[0], R.id.txt_balance, "900"), "the result with the winnings");
        assertEquals(900, TestRooms.points(me));

        TestRooms.tap(race[0].requireView().findViewById(R.id.btn_sportscar_close));
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), SportsCarDialogFragment.class) == null, "the race closed");
        screen.onBackPressed(); // the stream ends: back, then the confirmation
        BaseNormalConfirmDialogFragment[] confirm = {null};
        waitFor(() -> (confirm[0] = TestRooms.fragment(screen.getSupportFragmentManager(), BaseNormalConfirmDialogFragment.class)) != null
                && confirm[0].getView() != null, "the end confirmation");
        // The positive button confirms the end of the stream, so the wait below polls until liveOf
        // returns zero.
        TestRooms.tap(confirm[0].requireView().findViewById(R.id.btn_dialog_normal_confirm_positive));
        waitFor(() -> GoLiveTest.liveOf(me) == 0, "the stream ended at the backend");
    }

    /**
     * requireView throws IllegalStateException if the dialog has no view, and the cast fails if
     * the id is not a TextView.
     */
    private static String text(SportsCarDialogFragment race, int id) {
        return ((TextView) race.requireView().findViewById(id)).getText().toString();
    }

    private static boolean shows(SportsCarDialogFragment race, int id, String text) {
        View v = race.requireView().findViewById(id);
        // isShown needs the view and each of its ancestors to be visible, so a hidden label with
        // matching text does not count.
        return v.isShown() && text.equals(((TextView) v).getText().toString());
    }
}
