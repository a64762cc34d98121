package com.ixberel.media17.activity

import android.animation.Animator
import androidx.core.splashscreen.SplashScreenViewProvider

class SplashEndListener(private val provider: SplashScreenViewProvider) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {

    }

    /**
     * provider.remove() runs only when the animation ends; a cancelled animation never calls it.
     */
    override fun onAnimationEnd(animator: Animator) {
        provider.remove()
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }

}
