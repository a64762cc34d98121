package com.ixberel.media17.utils

import android.content.Context
import android.content.res.Resources

/**
 * Unit conversions for laying out views in code.
 */
object CalculationUtil {

    /**
     * dp to whole pixels with the display density of [context] (the system's when there is no
     * context yet), rounded to the nearest pixel.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun toPx(dp: Float, context: Context?): Int = dpToPx(dp, context)
}
