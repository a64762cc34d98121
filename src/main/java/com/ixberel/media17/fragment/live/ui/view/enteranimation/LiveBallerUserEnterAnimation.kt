/*
 * Shows a banner when a baller or producer user enters a live room. The message is typed out
 * letter by letter while the banner slides in, the wings spread and the avatar zooms. bind must
 * run first to find the banner views that show and reset share. A producer flag or the animation
 * tier chooses the message, the bubble background and a closing effect. The effect starts only
 * after typing finishes, and when it ends the banner is hidden and listener.onAnimationEnd is
 * called.
 */
package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.util.TypeWriter
import com.ixberel.media17.view.animation.AnimationView

class LiveBallerUserEnterAnimation : LiveEnterAnimation {

    /**
     * Root of the banner that bind finds under the given root. The other views are looked up
     * inside it.
     */
    private var enterView: View? = null
    private var effectLayer: FrameLayout? = null
    private var bubbleLayout: LinearLayout? = null
    private var leftWing: View? = null
    private var rightWing: View? = null
    private var avatarImage: ImageView? = null
    private var typeWriter: TypeWriter? = null

    override fun bind(root: View) {
        enterView = root.findViewById(R.id.viewEnterBaller)
        bubbleLayout = enterView?.findViewById(R.id.layoutChatBubble)
        effectLayer = enterView?.findViewById(R.id.fl_baller_effect_layer)
        leftWing = enterView?.findViewById(R.id.view_left_wing)
        rightWing = enterView?.findViewById(R.id.view_right_wing)
        avatarImage = enterView?.findViewById(R.id.image_user_avater)
        typeWriter = enterView?.findViewById(R.id.typeWriter)
    }

    override fun show(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener,
        clickListener: LiveCommentListContract.EnterLiveClickListener?
    ) {
        // The early return depends on effectLayer, not enterView. Without a bound effect layer
        // nothing is shown and the listener is not called.
        val context = effectLayer?.context ?: return

        // Producer entries are found by comparing the animation code with the PRODUCER ordinal.
        // This flag takes priority over animationType for the message, the background and the
        // effect.
        val isProducer = liveEnter.animation == LiveEnterPubnub.Animation.PRODUCER.ordinal

        val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveEnter.picture)

        with(LoadImageExt) {
            avatarImage?.loadUrlWithCorners(cdnUrl, placeholderResId = R.drawable.all_user_default_icon, cornerRadius = 12)
        }

        // Producers get their own string. Others get the subscription message, with the level in
        // front when it is not zero: level 120 gives Lv120, a space, then the formatted message.
        val enterMessage = if (isProducer) {
            context.getString(R.string.baller_producer_enter, liveEnter.displayName)
        } else if (liveEnter.level != 0) {
            "Lv${liveEnter.level}" + " " +
                StringCompact.format(context.getString(R.string.subscription_live_enter), liveEnter.displayName)
        } else {
            StringCompact.format(context.getString(R.string.subscription_live_enter), liveEnter.displayName)
        }

        typeWriter?.text = enterMessage

        // Measuring with UNSPECIFIED specs lets the banner take its natural size while the full
        // message is already set, so the bubble width can be fixed before typing begins.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        enterView?.measure(widthSpec, heightSpec)

        // The measured width is copied into the bubble's layout params, so the bubble keeps the
        // width of the full text while the typewriter reveals it.
        var layoutParam = bubbleLayout?.getLayoutParams() as LinearLayout.LayoutParams
        layoutParam.width = bubbleLayout?.measuredWidth ?: 0
        bubbleLayout?.setLayoutParams(layoutParam)
        bubbleLayout?.invalidate()

        if (isProducer) {
            bubbleLayout?.setBackgroundResource(R.drawable.room_banner_gold_long)
        } else {
            // Any type other than BALLER2 to BALLER5 falls back to the lv50 background. The same
            // mapping picks the closing effect below.
            when (liveEnter.animationType) {
                LiveEnterPubnub.Animation.BALLER2 -> {
                    bubbleLayout?.setBackgroundResource(R.drawable.baller_motion_long_lv100)
                }
                LiveEnterPubnub.Animation.BALLER3 -> {
                    bubbleLayout?.setBackgroundResource(R.drawable.baller_motion_long_lv120)
                }
                LiveEnterPubnub.Animation.BALLER4 -> {
                    bubbleLayout?.setBackgroundResource(R.drawable.baller_motion_long_lv160)
                }
                LiveEnterPubnub.Animation.BALLER5 -> {
                    bubbleLayout?.setBackgroundResource(R.drawable.baller_motion_long_lv200)
                }
                else -> {
                    bubbleLayout?.setBackgroundResource(R.drawable.baller_motion_long_lv50)
                }
            }
        }

        val enterMoveAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_item_show_left)

        enterView?.clearAnimation()
        enterView?.visibility = View.VISIBLE
        enterView?.animation = enterMoveAnimation

        leftWing?.visibility = View.VISIBLE
        val leftAnimation = AnimationUtils.loadAnimation(context,
            R.anim.baller_wing_left)
        // fillAfter keeps each wing at its end pose after its animation finishes, instead of
        // snapping back.
        leftAnimation.fillAfter = true
        leftWing?.animation = leftAnimation

        rightWing?.visibility = View.VISIBLE
        val rightAnimation = AnimationUtils.loadAnimation(context,
            R.anim.baller_wing_right)
        rightAnimation.fillAfter = true
        rightWing?.animation = rightAnimation

        val avatarAnimation = AnimationUtils.loadAnimation(context, R.anim.baller_avatar_zoom)
        avatarImage?.animation = avatarAnimation

        typeWriter?.setTimer(15)
        // The effect stage waits for typing to finish, so the slide-in, wing and avatar animations
        // run while the message is typed.
        typeWriter?.start(enterMessage, 1200, object : TypeWriter.TypeWriterListener {
            override fun onTypingStarted(writer: TypeWriter) {}

            override fun onTypingFinished(writer: TypeWriter) {
                val effectWidth = 192.intDpToPixels()
                val effectHeight = 75.intDpToPixels()

                // Clearing the layer first removes any effect left by a previous entry before the
                // new one is added.
                effectLayer?.removeAllViews()

                var ballerGiftEffect: AnimationView? =
                    if (isProducer) {
                        AppAnimationUtils.createBallerView(context, 12, "17k_producer_2",
                            effectWidth, effectHeight)
                    } else if (liveEnter.animationType == LiveEnterPubnub.Animation.BALLER2) {
                        AppAnimationUtils.createBallerView(context, 12, "baller_lv_100",
                            effectWidth, effectHeight)
                    } else if (liveEnter.animationType == LiveEnterPubnub.Animation.BALLER3) {
                        AppAnimationUtils.createBallerView(context, 12, "baller_lv_120",
                            effectWidth, effectHeight)
                    } else if (liveEnter.animationType == LiveEnterPubnub.Animation.BALLER4) {
                        AppAnimationUtils.createBallerView(context, 12, "baller_lv_160",
                            effectWidth, effectHeight)
                    } else if (liveEnter.animationType == LiveEnterPubnub.Animation.BALLER5) {
                        AppAnimationUtils.createBallerView(context, 12, "baller_lv_200",
                            effectWidth, effectHeight)
                    } else {
                        AppAnimationUtils.createBallerView(context, 12, "baller_lv_50", effectWidth, effectHeight)
                    }

                if (ballerGiftEffect != null) {
                    // When the effect finishes, the layer is emptied, the banner hidden and
                    // completion reported.
                    ballerGiftEffect.setAnimationListener {
                        effectLayer?.removeAllViews()
                        enterView?.visibility = View.GONE
                        listener.onAnimationEnd(liveEnter)
                    }
                    effectLayer?.addView(ballerGiftEffect)

                } else {
                    // If no effect view could be built, the entry ends at once with the same hide
                    // and notify.
                    enterView?.visibility = View.GONE
                    listener.onAnimationEnd(liveEnter)
                }
            }
        })
    }

    /**
     * Clears the animations, hides the banner and stops typing. The wings are made visible again,
     * ready for the next show.
     */
    override fun reset() {
        enterView?.clearAnimation()
        avatarImage?.clearAnimation()
        leftWing?.clearAnimation()
        rightWing?.clearAnimation()
        leftWing?.visibility = View.VISIBLE
        rightWing?.visibility = View.VISIBLE
        enterView?.visibility = View.GONE
        typeWriter?.stop()
    }
}
