/*
 * Shows a short text banner in the live comment area that slides in and then slides out of view on
 * its own. bindViews must run first to look up the layout, its icon and its text; until then every
 * view is null and show and hide do nothing. show fills the banner text, starts the slide-in and,
 * when that ends, swaps in the slide-out, whose end hides the banner. hide stops whatever stage is
 * running and hides the banner at once.
 */
package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.utils.I18nTokenUtils

class LiveMarketplaceActionAnimation {
    private var actionView: View? = null
    private var actionText: TextView? = null
    private var actionIcon: ImageView? = null

    fun bindViews(root: View) {
        actionView = root.findViewById(R.id.liveCommentActionLayout)
        actionIcon = actionView?.findViewById(R.id.liveCommentActionImage)
        // SRC_IN keeps the icon's alpha shape but replaces all of its colour with black.
        actionIcon?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        actionText = actionView?.findViewById(R.id.liveCommentActionText)
    }

    fun show(marketplaceModel: I18TokenModel) {
        try {
            actionText?.text = I18nTokenUtils.toSpanned(marketplaceModel)
            // A banner still sliding from an earlier show is stopped, so the new text starts a
            // fresh slide-in.
            actionView?.clearAnimation()
            actionView?.visibility = View.VISIBLE
            val trunAni1 = AnimationUtils.loadAnimation(
                actionView?.context,
                R.anim.comment_action_slide_in_left
            )
            // Assigning the animation, rather than starting it, lets it begin the next time the
            // view is drawn.
            actionView?.animation = trunAni1
            val trunAni2 = AnimationUtils.loadAnimation(
                actionView?.context,
                R.anim.comment_action_slide_out_left
            )
            // The slide-out's end is the only place the banner hides itself after a normal run.
            trunAni2.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    actionView?.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
            // Once the slide-in finishes, chain the slide-out animation
            trunAni1.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    actionView?.apply {
                        clearAnimation()
                        this.animation = trunAni2
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            actionView?.visibility = View.GONE
        }
    }

    fun hide() {
        // The running slide is cleared first, so the view does not keep animating while it is
        // gone.
        actionView?.clearAnimation()
        actionView?.visibility = View.GONE
    }
}
