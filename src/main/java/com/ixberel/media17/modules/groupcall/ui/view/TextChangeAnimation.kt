/*
 * Swaps a TextView's text with a two-step animation. A hide-down animator runs first, and its end
 * listener writes currentText into the view; a show-up animator then brings the view back.
 * setTextAnimated animates only when the new text differs from what is shown. playTextChange
 * stores the text before starting, so the listener writes the latest value.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.text.TextUtils
import android.widget.TextView
import com.ixberel.media17.R

class TextChangeAnimation(val textView: TextView) {

    /**
     * Built on first use, so the view's context is read at that point; both inflated animators and
     * the set target the same view.
     */
    val animatorSet by lazy {
        AnimatorSet().apply {
            playSequentially(
                AnimatorInflater.loadAnimator(context, R.animator.view_hide_down).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            textView.text = currentText
                        }
                    })
                    setTarget(textView)
                },
                AnimatorInflater.loadAnimator(context, R.animator.view_show_up).apply {
                    setTarget(textView)
                }
            )
            setTarget(textView)
        }
    }
    var currentText: String = ""
        private set

    fun setTextAnimated(text: String) {
        if (!TextUtils.equals(textView.text, text)) {
            playTextChange(text)
        } else {
            // Matching text only records currentText, and no animation runs.
            currentText = text
        }
    }

    fun cancelAnimation() {
        textView.clearAnimation()
        animatorSet.cancel()
    }

    private val context get() = textView.context

    fun playTextChange(text: String) {
        currentText = text
        animatorSet.start()
    }
}
