// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
package com.live2d.sdk.cubism.framework.rendering;

import com.live2d.sdk.cubism.framework.math.CubismMatrix44;

public abstract class CubismRenderer {
    private final float[] mvpMatrix = new float[16];

    /** setMvpMatrix */
    public void q(CubismMatrix44 matrix) {
        System.arraycopy(matrix.getArray(), 0, mvpMatrix, 0, 16);
    }

    /** drawModel */
    public abstract void c();
}
