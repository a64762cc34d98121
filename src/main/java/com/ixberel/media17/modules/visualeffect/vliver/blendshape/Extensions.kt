package com.ixberel.media17.modules.visualeffect.vliver.blendshape

/**
 * Lets a NaN from degenerate trigonometry be replaced by a fixed value.
 */
internal fun Float.ifNaN(fallback: Float) = if (this.isNaN()) fallback else this

/**
 * Any index outside the list, including a negative one, yields defaultValue instead of throwing.
 */
internal fun List<VectorF>.pointAt(index: Int, defaultValue: VectorF = VectorF()): VectorF {
    return if (index in this.indices) {
        this[index]
    } else {
        defaultValue
    }
}

//兩點間插值x代表比例 0~1
internal fun blend(a: Float, b: Float?, x: Float): Float = b?.let { a + (it - a) * x } ?: a

//值域在min~max間占比位置
internal fun inverseLerp(value: Float, min: Float, max: Float): Float {
    // Clamping first keeps the result in 0..1, so 15 in 10..20 gives 0.5. coerceIn throws if min >
    // max.
    return (value.coerceIn(min, max) - min) / (max - min)
}

/** A NaN or infinite value (e.g. a ratio over a zero span) is replaced by a fixed value. */
internal fun Float.finiteOr(fallback: Float) = if (this.isFinite()) this else fallback

/** Where value lies between min and max, clamped to 0..1 (as inverseLerp). */
internal fun normalize(value: Float, min: Float, max: Float): Float = inverseLerp(value, min, max)

/** Linear blend from a (x = 0) to b (x = 1) (as blend). */
internal fun lerp(a: Float, b: Float, x: Float): Float = blend(a, b, x)
