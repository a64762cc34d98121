/*
 * Plays a stream in SPlusVideoView on a SurfaceView and records, in order, every state the view
 * reports. Robolectric creates no real surface, so the test fires the holder's callbacks by hand.
 * It checks that start alone does not play, that playback begins once the surface exists, and that
 * pause stops it.
 */
package com.fenvolor.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.fenvolor.splus.model.SPlusRenderType;
import com.fenvolor.splus.request.NormalPlayRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

/** The video view plays a stream: it prepares the player, and starts it once a surface is there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPlusVideoViewTest {

    @Test
    public void playsStreamOnceSurfaceExistsAndPauses() {
        SPlusVideoView view = new SPlusVideoView(RuntimeEnvironment.getApplication());
        view.setRenderType(SPlusRenderType.SURFACE_VIEW);
        List<SPlusVideoView.State> states = new ArrayList<>();
        view.setSPlusViewStateCallback((vv, state) -> states.add(state));

        view.setVideoRequest(new NormalPlayRequest("https://live.example/stream.flv", "https://referer.example/",
                0, true, 0, false));
        view.start();
        assertFalse(view.isActuallyPlaying());

        // After setRenderType, the view's first child is the SurfaceView; its shadow's fake holder
        // keeps the callbacks registered on it.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) shadowOf((SurfaceView) view.getChildAt(0))).getFakeSurfaceHolder();
        // The loop runs over a copy, so a callback that adds or removes callbacks cannot break the
        // iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }
        // Idling the main looper runs whatever was posted there, so posted state changes arrive
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.isActuallyPlaying());
        // Only the last three states are compared; any states reported earlier are not checked.
        assertEquals(Arrays.asList(SPlusVideoView.State.PREPARING, SPlusVideoView.State.PREPARED,
                SPlusVideoView.State.PLAYING), states.subList(states.size() - 3, states.size()));

        view.pause();
        assertFalse(view.isActuallyPlaying());
        assertEquals(SPlusVideoView.State.PAUSED, states.get(states.size() - 1));
    }
}
