// Stand-in for the Unity player (unity-classes.jar, not served): no Unity runtime runs, nothing is
// rendered.
// The view stays empty; messages to Unity scripts are dropped, input is not consumed, and
// destroy reports the quit to the lifecycle listener.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean destroyed;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
    }

    /** Calls a method of a script on a Unity game object; no Unity scene exists to receive it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, "no Unity runtime; dropped " + gameObject + "." + method);
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
