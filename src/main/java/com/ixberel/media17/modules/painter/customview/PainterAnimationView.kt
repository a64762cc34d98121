/*
 * Adds no behavior to AnimationView; every constructor argument is passed straight through, with
 * -1 as the default style attribute.
 */
package com.ixberel.media17.modules.painter.customview

import android.content.Context
import android.util.AttributeSet

import com.ixberel.media17.view.animation.AnimationView

class PainterAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : AnimationView(context, attrs, defStyleAttr)
