// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// A motion whose curves are not read: it ends on the first update.
package com.live2d.sdk.cubism.framework.motion;

import com.live2d.sdk.cubism.framework.id.CubismId;

import java.util.ArrayList;
import java.util.List;

public class CubismMotion extends ACubismMotion {
    private final List<CubismId> eyeBlinkIds = new ArrayList<>();
    private final List<CubismId> lipSyncIds = new ArrayList<>();
    private boolean resetParameters;

    /** setFadeInTime */
    public void f(float seconds) {
        fadeInSeconds = seconds;
    }

    /** setFadeOutTime */
    public void g(float seconds) {
        fadeOutSeconds = seconds;
    }

    /** setEffectIds(eyeBlinkIds, lipSyncIds) */
    public void w(List<CubismId> eyeBlink, List<CubismId> lipSync) {
        eyeBlinkIds.clear();
        eyeBlinkIds.addAll(eyeBlink);
        lipSyncIds.clear();
        lipSyncIds.addAll(lipSync);
    }

    /** Whether the parameters go back to their values after the motion. */
    public void x(boolean reset) {
        resetParameters = reset;
    }
}
