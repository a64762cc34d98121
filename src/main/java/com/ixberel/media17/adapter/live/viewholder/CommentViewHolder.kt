package com.ixberel.media17.adapter.live.viewholder

import android.graphics.Color
import android.widget.TextView

/**
 * Black shadow with a 0.5px blur, offset one pixel right and down.
 */
fun TextView.applyTextShadow() =
    setShadowLayer(0.5f, 1f, 1f, Color.BLACK)
