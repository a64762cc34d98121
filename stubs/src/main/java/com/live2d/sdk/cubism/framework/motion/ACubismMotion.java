// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
package com.live2d.sdk.cubism.framework.motion;

public abstract class ACubismMotion {
    protected float fadeInSeconds = -1f;
    protected float fadeOutSeconds = -1f;
    private IFinishedMotionCallback finishedCallback;

    /** setFinishedMotionHandler */
    public void h(IFinishedMotionCallback callback) {
        this.finishedCallback = callback;
    }

    void finished() {
        if (finishedCallback != null) {
            finishedCallback.execute(this);
        }
    }
}
