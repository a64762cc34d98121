package com.ixberel.media17.modules.remotecontrol;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.remotecontrol.activity.RemoteControlActivity;
import com.ixberel.media17.modules.remotecontrol.dialog.RemoteControlLeaveDialog;
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 50 (remote control of one's own stream): the streamer is live from another device (OBS, as the operator
 * records it); the own profile's live banner (the PROFILE tab) opens the remote control screen on that stream,
 * which enters it as its streamer; leaving asks first, and Leave leaves once the box beside its words ("I understand
 * that my stream stays live") is ticked, the stream staying live. The same screen handed another streamer's stream
 * shows the server's refusal.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile is laid out
public class RemoteControlTest {

    private static final String REFUSAL = "only the streamer controls the stream"; // the stand-in's reason

    @Test
    public void theOwnProfileOpensTheOwnObsStreamAnotherStreamersIsRefused() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int othersLive = TestRooms.newLive(TestAccounts.signUp());
        TestAccounts.Account me = TestAccounts.signIn();
        int myLive = TestRooms.newLive(me);
        TestAccounts.operator("POST", "admin/lives/" + myLive + "/device", "{\"deviceInfo\":\"OBS\"}");

        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_profile);
        View[] banner = new View[1];
        waitFor(() -> (banner[0] = menu.findViewById(2131300239)) != null && banner[0].isShown(), "the own live's banner");
        TestRooms.tap(banner[0]);
        Intent opened = ProfileMore.nextStarted(menu, "the remote control screen");
        assertEquals(RemoteControlActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<RemoteControlActivity> ownScreen = Robolectric.buildActivity(RemoteControlActivity.class, opened).setup();
        RemoteControlActivity own = ownScreen.get();
        waitFor(() -> overlayShown(own), "the own stream's room");
        assertEquals(myLive, new Gson().fromJson(opened.getStringExtra("BUNDLE_LIVE_GO_TO_LIVE_MODEL"),
                GoToLiveStreamData.class).getModel().getLiveStreamID());
        assertFalse(TestRooms.shows(own, REFUSAL)); // the own stream was entered
        TestRooms.tap(own.findViewById(R.id.iv_remote_control_fragment_back)); // leaving asks first
        RemoteControlLeaveDialog[] leave = new RemoteControlLeaveDialog[1];
        waitFor(() -> (leave[0] = TestRooms.fragment(own.getSupportFragmentManager(), RemoteControlLeaveDialog.class)) != null
                && leave[0].getView() != null && leave[0].getView().isShown(), "the leave dialog");
        TextView leaveButton = leave[0].getView().findViewById(R.id.remote_control_leave_dialog_cancel_button_btn);
        assertEquals("Leave remote control", leaveButton.getText().toString());
        assertTrue(TestRooms.onScreen(TestRooms.showing(leave[0].getView(), "Leave remote control? Your stream stays live")));
        TextView boxWords = TestRooms.showing(leave[0].getView(), "I understand that my stream stays live");
        assertTrue(TestRooms.onScreen(boxWords) && TestRooms.readable(boxWords) && boxWords.getParent() == leave[0].checkImage.getParent());
        TestRooms.tap(leaveButton); // the box unticked: Leave does nothing yet
        assertFalse(own.isFinishing());
        TestRooms.tap(leave[0].checkImage);
        TestRooms.tap(leaveButton);
        assertTrue(own.isFinishing());
        assertTrue(TestRooms.call("GET", "api/v1/liveStreams/streamstatus?userID=" + me.userID, null, null)
                .getAsJsonObject().get("onLive").getAsBoolean()); // the stream stays live, as the box says
        ownScreen.pause().stop().destroy(); // left before another screen opens

        // the screen as the profile hands it on, with another streamer's stream
        LiveModel others = new Gson().fromJson(TestRooms.call("GET", "api/v1/lives/" + othersLive + "/info", null, null),
                LiveModel.class);
        Intent refused = new Intent(opened).putExtra("BUNDLE_LIVE_GO_TO_LIVE_MODEL",
                new Gson().toJson(new GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, others)));
        RemoteControlActivity other = Robolectric.buildActivity(RemoteControlActivity.class, refused).setup().get();
        waitFor(() -> overlayShown(other) && TestRooms.shows(other, REFUSAL), "the refusal");
    }

    private static boolean overlayShown(RemoteControlActivity screen) {
        RemoteControlInteractionFragment overlay =
                TestRooms.fragment(screen.getSupportFragmentManager(), RemoteControlInteractionFragment.class);
        return overlay != null && overlay.getView() != null && overlay.getView().isShown();
    }
}
