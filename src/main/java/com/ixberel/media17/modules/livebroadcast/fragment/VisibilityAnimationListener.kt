package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.View
import android.view.animation.Animation
import com.fenvolor.core.extension.setVisible

/** Applies the view's visibility when the animation ends, then calls the optional callback. */
class VisibilityAnimationListener(
        private val view: View,
        private val visible: Boolean,
        private val onEnd: (() -> Unit)?
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        // Visibility is applied before onEnd, so the callback sees the final state; until then the
        // view keeps its prior visibility.
        view.setVisible(visible)
        onEnd?.invoke()
    }
}
