/*
 * Plays an entry banner for a subscribing viewer: avatar, name line, a badge and a Lottie effect.
 * bind must run first; show returns at once when the container was never found. show fills the
 * views, sizes the container to its content and starts a slide-in on the container and a fade on
 * the badge. The exit is timed by the badge fade, not by the slide-in: when the fade ends, the
 * badge hides and a zoom-out plays on the container. When the zoom-out ends, the container hides
 * and the listener gets onAnimationEnd. reset cuts this short without notifying the listener.
 */
package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.loadimage.LoadImageExt

class LiveSubscriptionEnterAnimation : LiveEnterAnimation {
    private var container: View? = null
    private var loverBadge: View? = null
    private var overlay: View? = null
    private var thumbnail: ImageView? = null
    private var nameText: TextView? = null
    private var subtitleText: TextView? = null
    private var lottieView: LottieAnimationView? = null

    override fun bind(root: View) {
        container = root.findViewById(R.id.liveEnterSubLayout)
        overlay = container?.findViewById(R.id.liveEnterSubOverlay)
        loverBadge = container?.findViewById(R.id.liveEnterLoverBadge)
        thumbnail = container?.findViewById(R.id.liveEnterSubThumbnail)
        nameText = container?.findViewById(R.id.liveEnterSubName)
        lottieView = container?.findViewById(R.id.liveEnterSubLottie)
        subtitleText = container?.findViewById(R.id.supportLiveTextView)
    }

    override fun show(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener,
        enterLiveClickListener: LiveCommentListContract.EnterLiveClickListener?
    ) {
        // With no bound container the listener is never called for this entry.
        val localContext = container?.context ?: return

        subtitleText?.text = localContext.getString(R.string.live_enter_button_support)
        // The CDN key is "THUMBNAIL_" followed by the entry's picture value.
        val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_${liveEnter.picture}")
        thumbnail?.let {
            with(LoadImageExt) {
                it.loadUrlWithCorners(url, R.drawable.placehold_profile_square, cornerRadius = 12)
            }
        }
        nameText?.text = StringCompact.format(localContext.getString(R.string.subscription_live_enter), liveEnter.displayName)

        // Size the container to its measured content width
        val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        container?.measure(width, height)
        container?.layoutParams = container?.layoutParams?.apply {
            this.width = container?.measuredWidth ?: 0
        }
        container?.invalidate()

        // Taps go through dispatchClick, so they are ignored when no click listener is given.
        container?.setOnClickListener {
            dispatchClick(enterLiveClickListener, it)
        }

        // Animations left over from an earlier entry are cleared before the new ones are set.
        container?.clearAnimation()
        overlay?.clearAnimation()
        container?.visibility = View.VISIBLE

        val slideIn = AnimationUtils.loadAnimation(localContext, R.anim.live_enter_sub_slide_in)
        val fadeIn = AnimationUtils.loadAnimation(localContext, R.anim.live_enter_lover_fade_in)

        container?.animation = slideIn
        // Any Lottie run still going is cancelled before playback starts again for this entry.
        lottieView?.run {
            cancelAnimation()
            playAnimation()
        }
        loverBadge?.visibility = View.VISIBLE

        // This listener drives the whole exit, so the badge fade's length decides how long the
        // banner stays on screen.
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                loverBadge?.visibility = View.GONE
                // A new zoom-out is loaded on each exit, so its listener refers to this entry's
                // liveEnter.
                val zoomOut = AnimationUtils.loadAnimation(localContext, R.anim.live_enter_sub_zoom_out)
                zoomOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        container?.visibility = View.GONE
                        // The caller hears about the entry only here, after the zoom-out ends.
                        // reset never reaches this point.
                        listener.onAnimationEnd(liveEnter)
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })
                container?.animation = zoomOut
                // startNow sets the start time to the current time, so the zoom-out runs right
                // away instead of waiting for a draw.
                zoomOut.startNow()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        // The fade is attached only after its listener is set, so its end is always handled.
        loverBadge?.animation = fadeIn
    }

    override fun reset() {
        container?.clearAnimation()
        overlay?.clearAnimation()
        // Removing the click listener stops taps on the hidden banner from reaching the previous
        // entry's handler.
        container?.setOnClickListener(null)
        container?.visibility = View.GONE
    }

    /**
     * A null listener means the click is dropped without any action.
     */
    private fun dispatchClick(
        listener: LiveCommentListContract.EnterLiveClickListener?,
        view: View
    ) {
        listener?.onClick(view)
    }
}
