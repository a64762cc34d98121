/*
 * Fills an event entrance banner from the event notification carried by a LiveEnterPubnub and
 * plays it in three phases: a slide-in, then a badge overlay plus an optional event animation,
 * then a slide-out, after which the banner is hidden and the listener gets onAnimationEnd. bind
 * must run before show or reset, because every view reference is looked up there and stays null
 * otherwise. Each view access is null-safe, so an unbound instance does nothing on screen. The
 * phases are chained through animation listeners: the slide-in's end starts the middle phase, and
 * the slide-out is installed either at once or when the event animation view reports it has
 * finished.
 */
package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.common.utils.EventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.animation.AnimationView

class LiveEventEnterAnimation : LiveEnterAnimation {

    companion object {
        /**
         * Resource ids of the slide-in played by show and the slide-out played after the middle
         * phase.
         */
        private const val START_ANIMATION_ID = R.anim.anim_7f010077
        private const val END_ANIMATION_ID = R.anim.anim_7f010048
    }

    /**
     * Root of the banner; every other view field is found inside it, so all stay null when the
     * banner id is missing from the bound root.
     */
    private var enterView: View? = null
    private var overlayLayout: FrameLayout? = null
    private var templateImage: ImageView? = null
    private var animationContainer: FrameLayout? = null
    private var thumbnailView: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    private var descriptionText: TextView? = null
    private var backgroundLayout: LinearLayout? = null
    private var nameText: TextView? = null
    private var iconView: ImageView? = null

    /**
     * Looks up the banner in the given root and then its children inside the banner; calling it
     * again replaces every reference.
     */
    override fun bind(root: View) {
        enterView = root.findViewById(R.id.layout_event_enter)
        overlayLayout = enterView?.findViewById(R.id.layout_overlay)
        templateImage = enterView?.findViewById(R.id.image_template)
        animationContainer = enterView?.findViewById(R.id.layout_animation)
        thumbnailView = enterView?.findViewById(R.id.image_thumbnail)
        lottieView = enterView?.findViewById(R.id.lottie_layer)
        descriptionText = enterView?.findViewById(R.id.txt_description)
        backgroundLayout = enterView?.findViewById(R.id.layout_background2)
        nameText = enterView?.findViewById(R.id.txt_name)
        iconView = enterView?.findViewById(R.id.img_icon)
    }

    override fun reset() {
        enterView?.clearAnimation()
        enterView?.visibility = View.GONE
    }

    override fun show(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener, clickListener: LiveCommentListContract.EnterLiveClickListener?) {
        try {
            val eventNoti = liveEnter.eventNotifMsg

            // load image
            val displayPicUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveEnter.picture)
            // Thumbnail URL is built from the "THUMBNAIL_" prefix plus the user's picture and
            // resolved through the CDN, then loaded with 12-unit rounded corners; the second
            // argument is passed through unchanged.
            thumbnailView?.let { with(LoadImageExt) { it.loadUrlWithCorners(displayPicUrl, 2131234723, cornerRadius = 12) } }

            // load text info
            descriptionText?.text = I18nTokenUtils.toSpanned(eventNoti.descriptionToken)
            descriptionText?.isSelected = true
            nameText?.text = I18nTokenUtils.toSpanned(eventNoti.name)
            // Empty or null colors keep the text view's current color; a malformed color string
            // makes parseColor throw, which lands in the catch below and ends the entrance at
            // once.
            if (!eventNoti.nameColor.isNullOrEmpty()) {
                nameText?.setTextColor(Color.parseColor(eventNoti.nameColor))
            }

            iconView?.let { with(LoadImageExt) { it.loadUrl(eventNoti.icouURL) } }

            // load template image
            templateImage?.let { with(LoadImageExt) { it.loadUrl(eventNoti.templateURL) } }

            // load background
            val shapeDrawable = backgroundLayout?.context?.let { context -> EventUtils.createGradientDrawable(context, eventNoti) }
            // When no drawable is produced, because the context is missing or the helper returns
            // null, the layout keeps whatever background it had before, possibly from an earlier
            // event.
            shapeDrawable?.let {
                backgroundLayout?.background = shapeDrawable
            }

            // Drops any animation still attached from a previous entrance before the new slide-in
            // is set; assigning the animation property schedules it on the view instead of calling
            // startAnimation.
            enterView?.clearAnimation()
            enterView?.visibility = View.VISIBLE
            val startSlideAnimation = AnimationUtils.loadAnimation(enterView?.context, START_ANIMATION_ID)
            enterView?.animation = startSlideAnimation

            // Built before either listener is attached so both the event view callback and the
            // fallback branch can reach the same slide-out instance.
            val endSlideAnimation = AnimationUtils.loadAnimation(enterView?.context, END_ANIMATION_ID)
            endSlideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                // The normal path's only notification: the banner is hidden and the same liveEnter
                // is handed back to the listener.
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
                    // M Level Animation
                    overlayLayout?.removeAllViews()
                    // The overlay view is sized from the overlay's current width and height,
                    // falling back to 0 when the overlay is null.
                    overlayLayout?.addView(AnimationView(overlayLayout?.context, 24, overlayLayout?.width ?: 0, overlayLayout?.height ?: 0, MLevelUtils.getBadgeDrawableIds()))

                    // Event Animation
                    val animationView = EventUtils.createEventAnimationView(overlayLayout?.context, eventNoti.animationID)
                    // With an event animation, the slide-out waits for that view's own callback;
                    // when the helper returns null for this animationID, the slide-out is
                    // installed immediately.
                    if (animationView != null) {
                        animationView.setAnimationListener { _ ->
                            enterView?.clearAnimation()
                            enterView?.animation = endSlideAnimation
                        }
                        // The container is cleared only when a new event view replaces it, so the
                        // null branch leaves earlier contents in place.
                        animationContainer?.removeAllViews()
                        animationContainer?.addView(animationView)
                    } else {
                        enterView?.clearAnimation()
                        enterView?.animation = endSlideAnimation
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            // Restarts the Lottie layer from the beginning; it runs alongside the slide-in rather
            // than as one of the chained phases.
            lottieView?.cancelAnimation()
            lottieView?.playAnimation()

        } catch (e: Exception) {
            // Failures while filling the banner are logged, the banner is hidden and the listener
            // is told the entrance ended. The animation listeners run later and are not covered by
            // this catch.
            LogDog.logThrowable(e)
            enterView?.visibility = View.GONE
            listener.onAnimationEnd(liveEnter)
        }
    }
}
