// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// Breathing: each parameter swings as offset + peak * sin(2 pi t / cycle), blended by weight.
package com.live2d.sdk.cubism.framework.effect;

import com.live2d.sdk.cubism.framework.id.CubismId;
import com.live2d.sdk.cubism.framework.model.CubismModel;

import java.util.ArrayList;
import java.util.List;

public class CubismBreath {
    private final List<BreathParameterData> parameters = new ArrayList<>();
    private float currentTime;

    public static class BreathParameterData {
        final CubismId parameterId;
        final float offset;
        final float peak;
        final float cycle;
        final float weight;

        public BreathParameterData(CubismId parameterId, float offset, float peak, float cycle, float weight) {
            this.parameterId = parameterId;
            this.offset = offset;
            this.peak = peak;
            this.cycle = cycle;
            this.weight = weight;
        }
    }

    private CubismBreath() {
    }

    /** create */
    public static CubismBreath a() {
        return new CubismBreath();
    }

    /** setParameters */
    public void b(List<BreathParameterData> data) {
        parameters.clear();
        parameters.addAll(data);
    }

    /** updateParameters(model, deltaSeconds) */
    public void c(CubismModel model, float deltaSeconds) {
        currentTime += deltaSeconds;
        float t = currentTime * 2f * (float) Math.PI;
        for (BreathParameterData p : parameters) {
            float target = p.offset + p.peak * (float) Math.sin(t / p.cycle);
            float value = model.L(p.parameterId);
            model.Z(p.parameterId, value + (target - value) * p.weight);
        }
    }
}
