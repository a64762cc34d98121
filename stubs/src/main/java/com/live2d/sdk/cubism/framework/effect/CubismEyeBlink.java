// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
package com.live2d.sdk.cubism.framework.effect;

import com.live2d.sdk.cubism.framework.ICubismModelSetting;

public class CubismEyeBlink {
    private CubismEyeBlink() {
    }

    /** create(setting) */
    public static CubismEyeBlink a(ICubismModelSetting setting) {
        return new CubismEyeBlink();
    }
}
