package com.fenvolor.core.utils.lifecycle;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A view model's one-shot event (an error to show) as the app's screens observe it: shown once,
 * not again when the screen is recreated, and the next event shown on both.
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's Application class is not in the build yet, so a plain Application stands in.
@Config(application = android.app.Application.class)
public class SingleEventLiveDataTest {

    private static final class Screen implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Screen() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void anEventIsShownOncePerScreenAndNeverReplayed() {
        SingleEventLiveData<String> errorEvent = new SingleEventLiveData<>();
        Screen screen = new Screen();
        List<String> shown = new ArrayList<>();
        errorEvent.observe(screen, shown::add);

        errorEvent.setValue("network error");
        assertEquals(Collections.singletonList("network error"), shown);

        // A recreated screen (rotation) observes anew: plain LiveData would hand it the old
        // event again, a single event must not.
        Screen recreated = new Screen();
        List<String> shownAfterRotation = new ArrayList<>();
        errorEvent.observe(recreated, shownAfterRotation::add);
        assertEquals(Collections.emptyList(), shownAfterRotation);

        errorEvent.setValue("timeout");
        assertEquals(Arrays.asList("network error", "timeout"), shown);
        assertEquals(Collections.singletonList("timeout"), shownAfterRotation);

        // The old screen goes away; the recreated one still gets the next event.
        errorEvent.removeObservers(screen);
        errorEvent.setValue("offline");
        assertEquals(Arrays.asList("timeout", "offline"), shownAfterRotation);
    }
}
