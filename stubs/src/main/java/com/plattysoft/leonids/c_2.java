// Stand-in for the leonids particle library (not served): the shortened name some callers give
// ParticleSystem (they only declare fields of this type).
package com.plattysoft.leonids;

import android.app.Activity;

public class c_2 extends ParticleSystem {
    public c_2(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        super(activity, maxParticles, drawableRedId, timeToLive);
    }
}
