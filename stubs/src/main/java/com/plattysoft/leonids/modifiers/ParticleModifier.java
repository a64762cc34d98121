// Stand-in for the leonids particle library (com.plattysoft.leonids, not served): something that
// changes a particle over its life.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public interface ParticleModifier {
    void apply(Particle particle, long milliseconds);
}
