/*
 * View helpers for inflater lookup, dp-to-pixel conversion, one-shot global-layout callbacks, a
 * VISIBLE/GONE toggle and measuring a view with unspecified specs. Every dp conversion goes
 * through the private density extension, so the Int and Float results share one scale factor.
 */
@file:JvmName("ViewExtKt")

package com.fenvolor.core.extension

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

fun ViewGroup.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

/** The inflater of the view's context, for callers that read it as a property. */
val View.layoutInflater: LayoutInflater
    @JvmName("layoutInflaterOf") get() = LayoutInflater.from(context)

/**
 * Multiplies by density and truncates toward zero: at density 1.5, 3 dp gives 4.5, which is
 * returned as 4.
 */
fun Int.intDpToPixels(): Int = currentApplication().dpToPixelsInt(this)
@JvmName("intDpToPixelsOf")
fun intDpToPixels(dp: Int): Int = dp.intDpToPixels()
fun Float.floatDpToPixels(): Float = currentApplication().dpToPixels(this)
/** Pixels for this many dp, e.g. 68.toDp(); same as intDpToPixels. */
fun Int.toDp(): Int = intDpToPixels()

private fun Context.dpToPixelsInt(dp: Int): Int = (dp * density).toInt()
private fun Context.dpToPixels(dp: Float): Float = (dp * density)
private val Context.density: Float get() = resources.displayMetrics.density


fun View.runOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener before running block keeps block to one call, even if block
            // triggers another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

val View.isVisible get() = visibility == View.VISIBLE

fun View.setVisible(value: Boolean) {
    // The early returns skip the assignment when the view is already in the target state;
    // INVISIBLE matches neither check, so setVisible(false) turns it GONE.
    if (visibility == View.GONE && !value) return
    if (visibility == View.VISIBLE && value) return

    visibility = if (value) View.VISIBLE else View.GONE
}

fun View.measuredWidthOf() = measureView().measuredWidth

fun View.measuredHeightOf() = measureView().measuredHeight

fun <T : View> T.measureView(): T {
    // UNSPECIFIED specs with size 0 let the view report the size it wants, ignoring any parent
    // limits.
    measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    return this
}

/** Pads the view inside, in px: [top], [horizontal] on both sides, [bottom]. */
fun View.setInsets(top: Int, horizontal: Int, bottom: Int) {
    setPadding(horizontal, top, horizontal, bottom)
}
