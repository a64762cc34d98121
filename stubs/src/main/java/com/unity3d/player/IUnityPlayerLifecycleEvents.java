// Stand-in for the Unity player (unity-classes.jar, not served): no Unity runtime runs, nothing is
// rendered.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
