// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// A pose whose part groups are not read: updating it changes nothing.
package com.live2d.sdk.cubism.framework.effect;

import com.live2d.sdk.cubism.framework.model.CubismModel;

public class CubismPose {
    /** updateParameters(model, deltaSeconds) */
    public void i(CubismModel model, float deltaSeconds) {
    }
}
