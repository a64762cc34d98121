/*
 * Exposes the kit's Application and the display's longer and shorter pixel sides, reread on each
 * access, so rotation swaps height and width without changing either value.
 */
package com.fenvolor.core.extension

import android.app.Application
import com.fenvolor.core.kernal.OneSevenCoreKit

fun currentApplication(): Application {
    return OneSevenCoreKit.requireInstance().application
}

internal val maxScreenSide
    get() = maxOf(currentApplication().resources.displayMetrics.heightPixels, currentApplication().resources.displayMetrics.widthPixels)

internal val minScreenSide
    get() = minOf(currentApplication().resources.displayMetrics.heightPixels, currentApplication().resources.displayMetrics.widthPixels)

/** Smaller of the display's two pixel sides, for callers outside this module. */
@JvmName("minScreenSideOf")
fun getMinScreenSide(): Int = minScreenSide

/**
 * Larger of the two pixel sides, for callers outside this module.
 */
@JvmName("maxScreenSideOf")
fun getMaxScreenSide(): Int = maxScreenSide
