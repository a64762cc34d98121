/*
 * Shows a pulsing toast view that hides itself on tap or after five seconds, and calls onDismiss
 * in both cases. Only one pending dismiss runnable is held, so calling show again replaces the
 * earlier timer, and hiding the toast cancels it.
 */
package com.ixberel.media17.fragment.main.view

import android.view.View
import android.view.animation.AnimationUtils
import com.ixberel.media17.R

class GoLiveToast {

    private var dismissRunnable: Runnable? = null

    private fun hideToast(toast: View?) {
        if (null != toast) {
            toast.clearAnimation()
            toast.visibility = View.GONE
            cancelDismiss(toast)
        }
    }

    fun show(
        toast: View?,
        onDismiss: () -> Unit,
    ) {
        if (null != toast) {
            val animation = AnimationUtils.loadAnimation(toast.context, R.anim.alpha_forever)
            toast.startAnimation(animation)
            toast.setOnClickListener {
                hideToast(toast)
                onDismiss.invoke()
            }
            Runnable { hideToast(toast); onDismiss.invoke() }.let {
                // Removes any earlier timer first so a previous show's delayed dismiss cannot fire
                // later.
                cancelDismiss(toast)
                dismissRunnable = it
                toast.postDelayed(it, 5000L)
            }
        }
    }

    fun cancelDismiss(toast: View?) {
        toast?.removeCallbacks(dismissRunnable)
        dismissRunnable = null
    }
}
