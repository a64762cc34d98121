package com.ixberel.media17.modules.streamernetworkstatus;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFragment;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcast17ClientFragment;
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment;
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamSetupTest;
import com.ixberel.media17.modules.streamernetworkstatus.fragment.NetworkStatusDialogFragment;
import com.ixberel.media17.modules.videochatstream.VideoChatStreamBasePresenterImpl;

import io.agora.rtc.IRtcEngineEventHandler;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 51 (network quality, the streamer's indicator): on the group call screen (the screen that has the indicator;
 * a call's input is its Agora engine) the indicator detects, then shows a good network as the engine reports its
 * quality, and an unstable one once the upload turns very bad; a tap while detecting opens nothing, a tap then opens
 * the network panel with the status (readable) and the ping advice on the screen. A solo stream's on-air layer shows
 * the indicator too.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamerNetworkStatusTest {

    /**
     * The Agora engine's event handler that the call gave the engine: the engine reports the network's
     * quality to it (the host's engine has no native part, so the test reports in its place).
     */
    private static IRtcEngineEventHandler engineHandler(LiveBroadcastActivity screen) {
        LiveBroadcast17ClientFragment client = TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcast17ClientFragment.class);
        Object[] handler = {null};
        waitFor(() -> {
            try {
                Field presenter = LiveBroadcast17ClientFragment.class.getDeclaredField("groupPresenter");
                presenter.setAccessible(true);
                Object chat = presenter.get(client);
                if (chat == null) return false;
                Field events = VideoChatStreamBasePresenterImpl.class.getDeclaredField("eventHandler");
                events.setAccessible(true);
                return (handler[0] = events.get(chat)) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, "the call's engine");
        return (IRtcEngineEventHandler) handler[0];
    }

    private static boolean says(View icon, int text) {
        TextView status = icon.findViewById(R.id.status_text);
        return icon.isShown() && icon.getContext().getString(text).contentEquals(status.getText());
    }

    /** A solo stream: once on air, the on-air layer's top row shows the indicator (detecting: no encoder rate comes here). */
    @Test
    public void aSoloStreamShowsTheIndicator() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
        waitFor(() -> screen.findViewById(R.id.start_button) != null && screen.findViewById(R.id.start_button).isShown()
                && screen.findViewById(R.id.start_button).hasOnClickListeners(), "the preparation screen");
        ((EditText) screen.findViewById(R.id.edit_title)).setText("solo " + me.openID);
        TestRooms.tap(screen.findViewById(R.id.start_button));
        View[] icon = {null};
        waitFor(() -> {
            LiveBroadcastInteractionFragment layer = TestRooms.fragment(screen.getSupportFragmentManager(), LiveBroadcastInteractionFragment.class);
            return GoLiveTest.liveOf(me) > 0 && layer != null && layer.getView() != null
                    && (icon[0] = layer.getView().findViewById(R.id.networkStatusIcon)) != null
                    && says(icon[0], R.string.streamer_network_status_detecting) && TestRooms.onScreen(icon[0]);
        }, "the indicator on air");
        TestRooms.endLive(me, GoLiveTest.liveOf(me));
    }

    @Test
    public void theIndicatorFollowsTheCallsNetworkQualityAndOpensItsPanel() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1}"); // the set-up screen
        TestAccounts.operator("PUT", "admin/groupCall", "{\"enable\":true}");
        try {
            TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            GroupCallFragment call = StreamSetupTest.groupCallScreen(screen);
            View icon = call.requireView().findViewById(R.id.networkStatusIcon);
            waitFor(() -> says(icon, R.string.streamer_network_status_detecting), "the indicator detecting");
            TestRooms.tap(icon); // nothing to tell yet
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(TestRooms.fragment(screen.getSupportFragmentManager(), NetworkStatusDialogFragment.class));

            IRtcEngineEventHandler engine = engineHandler(screen);
            engine.onNetworkQuality(0, 1, 2); // the own side (uid 0): upload excellent, download good
            waitFor(() -> says(icon, R.string.network_status_good), "a good network");
            engine.onNetworkQuality(0, 5, 2); // upload very bad
            waitFor(() -> says(icon, R.string.network_status_unstable), "an unstable network");

            TestRooms.tap(icon);
            View[] panel = {null};
            waitFor(() -> {
                NetworkStatusDialogFragment dialog = TestRooms.fragment(screen.getSupportFragmentManager(), NetworkStatusDialogFragment.class);
                return dialog != null && dialog.getView() != null && (panel[0] = dialog.requireView().findViewById(R.id.label13)) != null
                        && panel[0].isShown();
            }, "the network panel");
            assertEquals(screen.getString(R.string.network_status_unstable), ((TextView) panel[0]).getText().toString());
            View root = panel[0].getRootView();
            TextView advice = root.findViewById(R.id.label9); // the ping advice
            assertTrue(TestRooms.onScreen(advice) && TestRooms.onScreen(panel[0]) && TestRooms.readable((TextView) panel[0]));
            assertEquals("Close other apps that use the network.", advice.getText().toString());
        } finally {
            TestAccounts.operator("DELETE", "admin/groupCall", null);
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0}");
        }
    }
}
