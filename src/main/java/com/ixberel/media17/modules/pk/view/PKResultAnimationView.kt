/*
 * Base for one-shot result animations: subclasses set the frame source in setupAnimation, and
 * startAnimation clears the background and shows the result background when the animation listener
 * fires.
 */
package com.ixberel.media17.modules.pk.view

import android.content.Context
import android.util.AttributeSet
import com.ixberel.media17.view.animation.AnimationView

abstract class PKResultAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : AnimationView(context, attrs, defStyle) {
    init {
        // Runs during superclass construction, before any subclass property initializers.
        setupAnimation()
    }

    fun startAnimation() {
        clearBackground()
        setAnimationListener {
            showResultBackground()
        }
    }

    abstract fun setupAnimation()

    abstract fun clearBackground()

    abstract fun showResultBackground()
}
