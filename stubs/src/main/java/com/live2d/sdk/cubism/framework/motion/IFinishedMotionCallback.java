// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
package com.live2d.sdk.cubism.framework.motion;

public interface IFinishedMotionCallback {
    void execute(ACubismMotion motion);
}
