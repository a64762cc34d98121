// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// Physics whose rig is not read: evaluating it changes nothing.
package com.live2d.sdk.cubism.framework.physics;

import com.live2d.sdk.cubism.framework.model.CubismModel;

public class CubismPhysics {
    /** evaluate(model, deltaSeconds) */
    public void b(CubismModel model, float deltaSeconds) {
    }
}
