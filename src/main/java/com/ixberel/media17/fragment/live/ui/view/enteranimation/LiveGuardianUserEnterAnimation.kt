/*
 * Shows a guardian user's entrance banner with their thumbnail and display name for a single slide
 * animation, then hides it and calls the listener's onAnimationEnd. bind must run first to find
 * the views, and reset clears any attached animation and hides the banner. There is no second
 * phase and no try/catch, so an exception in show reaches the caller and the listener is not
 * notified.
 */
package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.loadimage.LoadImageExt

class LiveGuardianUserEnterAnimation: LiveEnterAnimation {

    private var enterView: View? = null
    private var thumbnailView: ImageView? = null
    private var nameText: TextView? = null

    override fun bind(root: View) {
        enterView = root.findViewById(R.id.layout_user_enter)
        thumbnailView = enterView?.findViewById(R.id.img_thumbnail)
        nameText = enterView?.findViewById(R.id.txt_user_name)
    }

    override fun reset() {
        enterView?.clearAnimation()
        enterView?.visibility = View.GONE
    }

    override fun show(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener, clickListener: LiveCommentListContract.EnterLiveClickListener?) {
        // load image
        val displayPicUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveEnter.picture)
        // Same CDN thumbnail lookup and 12-unit rounded-corner load as the other entrances.
        thumbnailView?.let { with(LoadImageExt) { it.loadUrlWithCorners(displayPicUrl, 2131234723, cornerRadius = 12) } }

        nameText?.text = liveEnter.displayName

        enterView?.clearAnimation()
        enterView?.visibility = View.VISIBLE

        val startSlideAnimation = AnimationUtils.loadAnimation(enterView?.context, R.anim.live_msg_right_in)
        startSlideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            // The end of this one animation is the only place the listener is told the entrance
            // finished.
            override fun onAnimationEnd(animation: Animation) {
                enterView?.visibility = View.GONE
                listener.onAnimationEnd(liveEnter)
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        // Attached after its listener is registered, so the end callback is in place before the
        // animation can run.
        enterView?.animation = startSlideAnimation
    }
}
