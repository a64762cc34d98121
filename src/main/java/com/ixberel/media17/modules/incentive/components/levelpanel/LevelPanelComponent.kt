/*
 * Extension functions on the level panel binding that switch it to a max-level message or wire a
 * tap that expands and collapses a detail area. initExpand builds two slide animations and two 500
 * ms arrow rotations once, then reuses them on every tap of background. Each tap picks collapse or
 * expand from whether levelDetailAnimRoot is visible. Expanding shows the detail root and squares
 * background's bottom corners before the slide starts. Collapsing hides the root and rounds the
 * corners again only when the slide-out animation ends.
 */
package com.ixberel.media17.modules.incentive.components.levelpanel

import android.animation.ObjectAnimator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.fenvolor.core.extension.isVisible
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewLevelPanelBinding
import com.ixberel.media17.extensions.clicks

/**
 * Hides every progress-related view so that only maxLevelTxt, loaded from the given string
 * resource, remains visible.
 */
fun ViewLevelPanelBinding.showMaxLevelState(messageRes: Int) {
    levelProgressBar.setVisible(false)
    levelIcon.setVisible(false)
    levelUpPoints.setVisible(false)
    levelUpString.setVisible(false)
    levelUpPointsDetail.setVisible(false)

    maxLevelTxt.text = maxLevelTxt.context.getString(messageRes)
    maxLevelTxt.setVisible(true)
}

fun ViewLevelPanelBinding.initExpand(onToggle: (() -> Unit)?) {
    val context = root.context ?: return

    val inAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
    val outAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)

    // Expanding turns the arrow from 180 back to 0 degrees, and collapsing turns it from 0 to 180.
    val rotateBackAnimator = ObjectAnimator.ofFloat(expand, "rotation", 180f, 0f)
    val rotateForwardAnimator = ObjectAnimator.ofFloat(expand, "rotation", 0f, 180f)
    rotateBackAnimator.duration = 500L
    rotateForwardAnimator.duration = 500L

    background.clicks {
        onToggle?.invoke()
        // onToggle has already run at this point, so taps made while an arrow rotation is running
        // still notify the caller but don't start another animation.
        if (rotateBackAnimator.isRunning || rotateForwardAnimator.isRunning) return@clicks

        // Visibility is the only expanded/collapsed state; no separate flag is kept.
        if (levelDetailAnimRoot.isVisible) {
            startAnimators(this@initExpand, outAnim, rotateForwardAnimator)
        } else {
            showDetailAnimation(this@initExpand, inAnim, rotateBackAnimator)
        }
    }

    // One listener serves both animations, but only the end of outAnim changes any state.
    val animListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Hide the detail panel once the collapse animation has finished
            if (animation == outAnim) {
                levelDetailAnimRoot.setVisible(false)
                // Rounding is restored only after the slide-out finishes, so the bottom corners
                // stay square while the detail area is still moving.
                background.setBottomCornerAndRedraw(true)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    inAnim.setAnimationListener(animListener)
    outAnim.setAnimationListener(animListener)
}

/**
 * Slides progressContainer rather than the detail root, and starts the arrow rotation at the same
 * moment.
 */
private fun startAnimators(
    binding: ViewLevelPanelBinding,
    anim: Animation,
    animator: ObjectAnimator,
) {
    binding.progressContainer.startAnimation(anim)
    animator.start()
}

private fun showDetailAnimation(
    binding: ViewLevelPanelBinding,
    anim: Animation,
    animator: ObjectAnimator,
) {
    // The root must be visible before the slide-in starts, or the entering content would not be
    // drawn.
    binding.levelDetailAnimRoot.setVisible(true)
    binding.background.setBottomCornerAndRedraw(false)
    startAnimators(binding, anim, animator)
}
