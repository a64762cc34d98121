package com.ixberel.media17.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point

/**
 * Sizes of the screen the app runs on.
 */
object ScreenUtils {

    /**
     * Width (x) and height (y) of the display in pixels.
     */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Long side over short side, so an 18:9 screen gives 2.0.
     */
    @JvmStatic
    fun getScreenRatio(context: Context): Double {
        val size = getScreenSize(context)
        val longSide = maxOf(size.x, size.y)
        val shortSide = minOf(size.x, size.y)
        return if (shortSide == 0) 0.0 else longSide.toDouble() / shortSide
    }

    /**
     * A large or extra-large screen layout counts as a tablet.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
