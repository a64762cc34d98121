/*
 * Wraps a `ValueAnimator` as a zero-overhead value class. The default constructor counts integers
 * from 0 to 360 over 10 seconds at a constant rate.
 */
package com.ixberel.media17.modules.gacha.animation

import android.animation.ValueAnimator

/**
 * 盒抽進度動畫的包裝類
 */
@JvmInline
value class BoxGachaProgressAnimator(
    val progress: ValueAnimator
) {

    /** 建立從 [start] 到 [end]、線性插值的整數動畫 */
    constructor(duration: Long = 10000L, start: Int = 0, end: Int = 360) : this(
        ValueAnimator.ofInt(start, end).apply {
            this.duration = duration
            // A null interpolator makes `ValueAnimator` use linear interpolation.
            interpolator = null
        }
    )

    fun cancelAndClear() {
        // Cancelling first lets attached listeners receive the cancel and end callbacks before
        // they are removed.
        progress.cancel()
        progress.removeAllUpdateListeners()
        progress.removeAllListeners()
    }

    fun startAnimator() {
        progress.start()
    }
}
