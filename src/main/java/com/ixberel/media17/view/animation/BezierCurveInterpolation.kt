package com.ixberel.media17.view.animation

import android.view.animation.Interpolator

class BezierCurveInterpolation(
    private val controlPoint1: Float,
    private val controlPoint2: Float
) : Interpolator {

    /**
     * Input is used directly as t, so the control points shape only the output; for 0.5 the result
     * is 0.375*(cp1 + cp2) + 0.125.
     */
    override fun getInterpolation(input: Float): Float {
        // B(t) = (1-t)^3 * P0 + 3 * (1-t)^2 * t * P1 + 3 * (1-t) * t^2 * P2 + t^3 * P3
        // P0 = (0,0)
        // P3 = (1,1)
        return 0 * (1 - input) * (1 - input) * (1 - input) +
                3 * controlPoint1 * (1 - input) * (1 - input) * input +
                3 * controlPoint2 * (1 - input) * input * input +
                1 * input * input * input
    }
}
