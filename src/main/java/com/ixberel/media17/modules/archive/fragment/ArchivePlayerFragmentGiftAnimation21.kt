/*
 * Animation listener that runs the supplied callback when a gift animation ends and does nothing
 * on start or repeat.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.animation.Animation

class ArchivePlayerFragmentGiftAnimation21(private val handleGiftAnimationEnd:() -> Unit) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        handleGiftAnimationEnd()
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
