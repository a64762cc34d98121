/*
 * Emits a single particle from the fragment's anchor view. It uses a randomly chosen entry of the
 * fragment's overlay or gradient list and randomized scale and rotation, and skips the run when
 * the fragment is no longer added.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.plattysoft.leonids.ParticleSystem
import com.plattysoft.leonids.modifiers.ScaleModifier

class ParticleBurstTask(private val outer: LiveBroadcastInteractionFragment?) : Runnable {
    override fun run() {
        if (!outer?.isAdded!!) {
            return
        }
        try {
            // The start scale is 0.8 plus up to 0.2, and the end scale is 1.0 plus up to 0.2. For
            // example, draws of 0.5 give 0.9 growing to 1.1 over 0 to 1500 ms.
            val size = (Math.random() * 0.2).toFloat() + 0.8f
            val size2 = (Math.random() * 0.2).toFloat() + 1.0f
            val scale = ScaleModifier(size, size2, 0, 1500)
            // (random*10).toInt() lies in 0..9, so the values 0 and 1 (about one run in five) pick
            // overlayColors and the rest pick gradientColors. The index is random*size truncated,
            // which falls within 0..size-1 for a non-empty list.
            val particleSystem: ParticleSystem = if ((Math.random() * 10.0).toInt() < 2) {
                ParticleSystem(
                    outer?.activity, 1,
                    outer?.overlayColors!![(Math.random() * outer?.overlayColors!!.size).toInt()],
                    2000L
                )
            } else {
                ParticleSystem(
                    outer?.activity,
                    1,
                    outer?.gradientColors!![(Math.random() * outer?.gradientColors!!.size).toInt()],
                    2000L
                )
            }
            particleSystem.setSpeedByComponentsRange(-0.02f, 0.02f, -0.2f, -0.1f)
            particleSystem.setAcceleration(0.000003f, 90)
            particleSystem.setInitialRotationRange(-20, 20)
            particleSystem.s((Math.random() * 40.0).toInt() - 20)
            particleSystem.p(1000)
            particleSystem.addModifier(scale)
            particleSystem.m(outer.baseViewHolder.getAnchorView(), 10)
        } catch (unused: OutOfMemoryError) {
        } catch (unused: Exception) {
        }
    }
}
