// Stand-in for the leonids particle library (not served): fades a particle's alpha (0-255) from
// one value to another between two times of its life (ms), through an interpolator.
package com.plattysoft.leonids.modifiers;

import android.view.animation.Interpolator;

import com.plattysoft.leonids.Particle;

public class AlphaModifier implements ParticleModifier {
    private final int initialValue;
    private final int finalValue;
    private final long startTime;
    private final long endTime;
    private final Interpolator interpolator;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis, Interpolator interpolator) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startTime = startMillis;
        this.endTime = endMillis;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < startTime) {
            particle.alpha = initialValue;
        } else if (milliseconds > endTime) {
            particle.alpha = finalValue;
        } else {
            float fraction = (milliseconds - startTime) / (float) Math.max(1, endTime - startTime);
            particle.alpha = (int) (initialValue + (finalValue - initialValue) * interpolator.getInterpolation(fraction));
        }
    }
}
