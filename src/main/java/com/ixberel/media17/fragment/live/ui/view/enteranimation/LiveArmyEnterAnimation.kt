/*
 * Shows an entry notice for an army member joining a live room in three stages: the notice slides
 * in, a frame-by-frame gift effect plays over it, and then it slides out. bind must run first to
 * find the notice and its child views, which all later calls share. show sets the avatar and
 * message, restarts the Lottie icon and attaches the slide-in animation. When the slide-in ends,
 * the effect plays when one can be built, and runEnter then starts the slide-out. The caller
 * learns that the entry is over through listener.onAnimationEnd.
 */
package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.util.AppAnimationUtils

class LiveArmyEnterAnimation : LiveEnterAnimation {

    /**
     * Root of the notice that bind finds. show does nothing while it is null, and the other view
     * fields are looked up inside it.
     */
    private var enterView: View? = null
    private var thumbnail: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    private var messageText: TextView? = null
    /**
     * Container for the gift effect that plays between the slide-in and the slide-out.
     */
    private var effectLayer: FrameLayout? = null

    override fun bind(root: View) {
        enterView = root.findViewById(R.id.viewEnterNotice)
        thumbnail = enterView?.findViewById(R.id.imageEnterIconFB)
        lottieView = enterView?.findViewById(R.id.lottieViewIconFB)
        messageText = enterView?.findViewById(R.id.textviewEnterMessage)
        effectLayer = enterView?.findViewById(R.id.fl_effect_layer)
    }

    override fun show(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener,
        clickListener: LiveCommentListContract.EnterLiveClickListener?
    ) {
        // Returns quietly when bind has not found a notice view, so the listener is never called
        // in that case.
        val context = enterView?.context ?: return

        thumbnail?.let {
            it.visibility = View.VISIBLE
            // The picture value gets the prefix THUMBNAIL_ before it is turned into a CDN address.
            val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveEnter.picture)
            with(LoadImageExt) {
                it.loadUrlWithCorners(cdnUrl, placeholderResId = R.drawable.all_user_default_icon, cornerRadius = 12)
            }
        }

        messageText?.text = StringCompact.format(
            context.getString(R.string.subscription_live_enter),
            liveEnter.displayName
        )

        // Clearing first drops any animation left over from a previous entry, so the new slide-in
        // is the only one attached.
        enterView?.clearAnimation()
        enterView?.visibility = View.VISIBLE
        var enterMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_item_show_left)

        enterView?.setAnimation(enterMoveAnimation)

        enterMoveAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // Chooses the middle stage: it plays the effect when one can be built, and otherwise
            // goes straight to runEnter.
            override fun onAnimationEnd(animation: Animation) {
                val model = GiftModel()
                var gift: String = liveEnter.armyAnimationFileName()
                try {
                    var isShowLocal = false

                    var zipLocal = gift
                    // An empty file name skips the effect. isShowLocal then stays false, and the
                    // check below starts the exit.
                    if (zipLocal.isNotEmpty()) {
                        var width = 180.intDpToPixels()
                        var height = 206.intDpToPixels()
                        model.giftID = zipLocal
                        // The model describes a 90-image PNG sequence. Its id and zip name are
                        // both the army file name, and it is shown at 180 by 206 dp.
                        model.numOfImages = 90
                        model.zipPNGFilename = zipLocal

                        var animationView = AppAnimationUtils.createAnimationViewForGift(
                            enterView?.context,
                            12,
                            model,
                            width,
                            height
                        )

                        if (animationView != null) {
                            animationView.setAnimationListener {
                                // The removal is posted, so the view leaves the layer after its
                                // finishing callback returns rather than during it.
                                effectLayer?.post { effectLayer?.removeView(animationView) }
                                runEnter(context, liveEnter, listener)
                            }
                            effectLayer?.addView(animationView)
                            effectLayer?.let {
                                it.visibility = View.VISIBLE
                                isShowLocal = true
                            }
                        }
                    }

                    // Without a visible effect, go straight to the exit animation
                    if (!isShowLocal) {
                        runEnter(context, liveEnter, listener)
                    }
                } catch (e: Exception) {
                    effectLayer?.clearAnimation()
                    enterView?.visibility = View.GONE
                    listener.onAnimationEnd(liveEnter)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        // Cancelling before playing makes the Lottie icon start from its beginning each time a
        // notice is shown.
        lottieView?.cancelAnimation()
        lottieView?.playAnimation()
    }

    /**
     * Stops the running animations and hides the thumbnail. The notice view's own visibility is
     * left as it is.
     */
    override fun reset() {
        enterView?.clearAnimation()
        lottieView?.cancelAnimation()
        effectLayer?.clearAnimation()
        thumbnail?.visibility = View.GONE
    }

    /**
     * Final stage: slides the notice out, then hides it and reports completion through
     * listener.onAnimationEnd.
     */
    private fun runEnter(
        context: Context,
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        var enterMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_item_show_left_out)

        enterMoveAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                enterView?.visibility = View.GONE
                listener.onAnimationEnd(liveEnter)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Old animations on the notice and the effect layer are cleared, so the slide-out is the
        // only one attached when startNow begins it.
        enterView?.clearAnimation()
        effectLayer?.clearAnimation()

        enterView?.animation = enterMoveAnimation
        enterMoveAnimation.startNow()
    }
}
