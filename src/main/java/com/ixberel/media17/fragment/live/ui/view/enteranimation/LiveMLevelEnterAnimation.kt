/*
 * Fills the M-level fan entrance banner with localized strings and visuals chosen by the
 * entrance's animationType, then runs the same slide-in, overlay and animation, slide-out chain as
 * the event entrance. The banner's context is captured once at the start of show and reused by the
 * listeners, which run later. show returns early, with nothing shown and no listener call, when
 * bind found no banner. Failures inside the slide-in callback fall back to the slide-out, so the
 * listener is still reached. Failures while filling the banner are logged and hide it without
 * notifying the listener. reset also cancels the Lottie layer.
 */
package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView

class LiveMLevelEnterAnimation: LiveEnterAnimation {

    companion object {
        private const val START_ANIMATION_ID = R.anim.anim_7f010077
        private const val END_ANIMATION_ID = R.anim.anim_7f010048
    }

    private var enterView: View? = null
    private var overlayLayout: FrameLayout? = null
    private var backgroundLayout: ConstraintLayout? = null
    private var animationContainer: FrameLayout? = null
    private var thumbnailView: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    private var labelText: TextView? = null
    private var infoLayout: LinearLayout? = null
    private var messageText: TextView? = null

    /**
     * Field names differ from the view ids: messageText is txt_description, labelText is txt_name
     * and infoLayout is layout_background2.
     */
    override fun bind(root: View) {
        enterView = root.findViewById(R.id.layout_m_level_enter)
        overlayLayout = enterView?.findViewById(R.id.layout_overlay)
        backgroundLayout = enterView?.findViewById(R.id.layout_background)
        animationContainer = enterView?.findViewById(R.id.layout_animation)
        thumbnailView = enterView?.findViewById(R.id.image_thumbnail)
        lottieView = enterView?.findViewById(R.id.lottie_layer)
        messageText = enterView?.findViewById(R.id.txt_description)
        infoLayout = enterView?.findViewById(R.id.layout_background2)
        labelText = enterView?.findViewById(R.id.txt_name)
    }

    override fun reset() {
        enterView?.clearAnimation()
        lottieView?.cancelAnimation()
        enterView?.visibility = View.GONE
    }

    override fun show(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener, clickListener: LiveCommentListContract.EnterLiveClickListener?) {
        try {
            // This early return is the only exit before anything is drawn; it also skips the
            // listener, so callers waiting on onAnimationEnd get no callback for this entrance.
            val context = enterView?.context ?: return

            // load image
            val displayPicUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveEnter.picture)
            thumbnailView?.let { with(LoadImageExt) { it.loadUrlWithCorners(displayPicUrl, 2131234723, cornerRadius = 12) } }

            // load text info
            messageText?.text = StringCompact.format(context.getString(R.string.subscription_live_enter), liveEnter.displayName)
            messageText?.isSelected = true
            labelText?.text = context.getString(R.string.s_m3_enter_live_m_level_fans)

            // load background
            val backgroundDrawable = MLevelUtils.getAnimationDrawableRes(liveEnter.animationType)
            backgroundLayout?.setBackgroundResource(backgroundDrawable)
            val shapeDrawable = MLevelUtils.createGradientBackground(
                context, liveEnter.animationType)
            // A null gradient leaves the info strip with the background it already had.
            shapeDrawable?.let {
                infoLayout?.background = shapeDrawable
            }

            enterView?.clearAnimation()
            enterView?.visibility = View.VISIBLE

            // Both animations load from the captured context, which does not depend on enterView
            // still being set when the listeners run.
            val startSlideAnimation = AnimationUtils.loadAnimation(context, START_ANIMATION_ID)
            enterView?.animation = startSlideAnimation

            val endSlideAnimation = AnimationUtils.loadAnimation(context, END_ANIMATION_ID)
            endSlideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    enterView?.visibility = View.GONE
                    listener.onAnimationEnd(liveEnter)
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            startSlideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // This callback runs after show has returned, outside the outer try, so it has
                    // its own catch that goes straight to the slide-out and still ends with the
                    // listener call.
                    try {
                        overlayLayout?.removeAllViews()
                        // Both containers are emptied before new views go in, so views from an
                        // earlier entrance do not stay behind, even when no animation view is
                        // created.
                        animationContainer?.removeAllViews()
                        // The badge overlay is sized from the overlay's width and height at this
                        // moment, or 0 when the overlay is null.
                        overlayLayout?.addView(
                            AnimationView(
                                context, 24,
                                overlayLayout?.width ?: 0, overlayLayout?.height ?: 0,
                                MLevelUtils.getBadgeDrawableIds()
                            )
                        )

                        val animationView =
                            MLevelUtils.createAnimationView(context, liveEnter.animationType)
                        // A non-null animation view delays the slide-out until it reports
                        // completion; a null one installs the slide-out right away.
                        if (animationView != null) {
                            animationView.setAnimationListener { _ ->
                                enterView?.clearAnimation()
                                enterView?.animation = endSlideAnimation
                            }
                            animationContainer?.addView(animationView)
                        } else {
                            enterView?.clearAnimation()
                            enterView?.animation = endSlideAnimation
                        }

                    } catch (e: Exception) {
                        enterView?.clearAnimation()
                        enterView?.animation = endSlideAnimation
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            // Restarts the Lottie layer in parallel with the slide-in; reset cancels it if the
            // entrance is interrupted.
            lottieView?.cancelAnimation()
            lottieView?.playAnimation()
        } catch (e: Exception) {
            // Logged and hidden only: unlike the event entrance, this path does not call
            // listener.onAnimationEnd.
            Logs.e(e)
            if (enterView != null) {
                enterView?.visibility = View.GONE
            }
        }
    }
}
