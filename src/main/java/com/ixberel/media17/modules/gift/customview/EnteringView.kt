/*
 * Plays live-room entry announcements one at a time inside a FrameLayout, each kind in its own
 * layout that is inflated from a ViewStub the first time it is needed. enqueue adds messages to
 * pendingQueue, whose head is the entry on screen, and starts playback only when the queue was
 * empty. playNext hands the head to dispatchEnter, which picks a show method by animation type.
 * Each show method chains view animations and frame animations through end listeners and finishes
 * in its hide method, which hides the layout, removes the entry and calls playNext again. In
 * preview mode the shown entry is offered again so it keeps looping, and smaller effect sizes and
 * the guardian effect are used; errors passed to notifyError stop that loop and tell the listener.
 */
package com.ixberel.media17.modules.gift.customview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.SubscriptionActivity
import com.ixberel.media17.databinding.ItemEnteringViewBinding
import com.ixberel.media17.databinding.ViewerMarketplaceActionLayoutBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.common.utils.EventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.util.TypeWriter
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.animation.AnimationView
import java.util.concurrent.LinkedBlockingQueue

/**
 * Only the head of pendingQueue is shown at a time, and each holder is built on first use and then
 * kept, so each stub is inflated at most once per view.
 */
class EnteringView : FrameLayout {

    /**
     * Each holder stays null until the first entry of its kind arrives; show methods create it and
     * hide methods reach it through !!, relying on the matching show having run first.
     */
    private var subscriptionHolder: SubscriptionViewHolder? = null
    private var armyHolder: ArmyViewHolder? = null
    private var eventHolder: EventViewHolder? = null
    private var ballerHolder: BallerViewHolder? = null
    private var guardianHolder: GuardianHolder? = null
    private lateinit var itemBinding: ItemEnteringViewBinding
    /**
     * Set only by the inflate listener registered in initViews, so it becomes non-null as soon as
     * fifthStub inflates.
     */
    private var marketplaceBinding: ViewerMarketplaceActionLayoutBinding? = null
    /**
     * Show and hide never poll: the entry stays at the head while it plays and its hide method
     * removes it by equality, which is how enqueue tells that something is playing. Set to null by
     * release and never recreated.
     */
    private var pendingQueue: LinkedBlockingQueue<LiveEnterPubnub>? = LinkedBlockingQueue()
    /**
     * Read only by showGuardian, where it selects the longer effect path.
     */
    private var isSettingPreview = false
    /**
     * When true, playNext offers the shown entry again after dispatching it; notifyError and
     * unlisted types set it back to false.
     */
    private var queueOverlap = false
    /**
     * When true, the army and event effect containers are resized to 190 by 190 dp; the size is
     * not restored afterwards.
     */
    private var compactSize = false
    private var errorListener: EnteringViewErrorListener? = null

    /**
     * Called from notifyError after a show or hide step throws.
     */
    interface EnteringViewErrorListener {
        fun onEnteringError()
    }

    /**
     * Both constructors inflate the layout at once; there is no constructor taking only a Context.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Holds the VIP entry views, found once inside the inflated layout and reused by every later
     * VIP entry.
     */
    private class SubscriptionViewHolder(rootView: View) {
        lateinit var bubble: View
        lateinit var avatar: ImageView
        lateinit var lottieView: LottieAnimationView
        lateinit var divider: View
        lateinit var nameText: TextView
        val root: View

        init {
            // Making a ViewStub VISIBLE inflates it and puts the inflated layout in its place, so
            // on later lookups the stub id is gone and the safe call skips this step.
            rootView.findViewById<ViewStub>(R.id.sixth_stub)?.apply {
                if (!isShown) visibility = View.VISIBLE
            }
            // The inflated layout must carry this id; a null result fails here because root is a
            // non-null View.
            root = rootView.findViewById(R.id.enter_subscription_stub)
            bindViews()
        }

        /**
         * Searches only inside the inflated layout, so ids from the other entry layouts cannot be
         * picked up.
         */
        private fun <T : View> findChild(id: Int): T = root.findViewById(id)

        /**
         * Runs from init after root is set, so every lateinit field is filled before any show
         * method reads it.
         */
        private fun bindViews() {
            bubble = findChild(R.id.enter_subscription_bubble)
            divider = findChild(R.id.subscription_divider)
            avatar = findChild(R.id.subscription_avatar)
            nameText = findChild(R.id.subscription_name)
            lottieView = findChild(R.id.subscription_wave_lottie)
        }
    }

    /**
     * Same stub pattern for the army ranks; effectContainer receives the frame animation that
     * plays after the fade-in.
     */
    private class ArmyViewHolder(rootView: View) {
        lateinit var effectContainer: FrameLayout
        lateinit var avatar: ImageView
        lateinit var lottieView: LottieAnimationView
        lateinit var nameText: TextView
        val root: View

        init {
            rootView.findViewById<ViewStub>(R.id.army_stub)?.apply {
                if (!isShown) visibility = View.VISIBLE
            }
            root = rootView.findViewById(R.id.enter_army_stub)
            bindViews()
        }

        private fun <T : View> findChild(id: Int): T = root.findViewById(id)

        private fun bindViews() {
            avatar = findChild(R.id.army_avatar)
            lottieView = findChild(R.id.army_wave_lottie)
            nameText = findChild(R.id.army_name)
            effectContainer = findChild(R.id.army_effect_container)
        }
    }

    /**
     * Shared by EVENT and the three M-level types, so showEvent has to overwrite or clear every
     * view that one kind sets and the other does not.
     */
    private class EventViewHolder(rootView: View) {
        lateinit var root: View
        lateinit var bgContainer: FrameLayout
        lateinit var animContainer: FrameLayout
        lateinit var avatar: ImageView
        lateinit var nameText: TextView
        lateinit var descriptionText: TextView
        lateinit var lottieView: LottieAnimationView
        lateinit var bubble: LinearLayout
        lateinit var contentLayout: ConstraintLayout
        lateinit var iconImage: ImageView
        lateinit var templateImage: ImageView

        init {
            rootView.findViewById<ViewStub>(R.id.event_stub)?.apply {
                if (!isShown) visibility = View.VISIBLE
            }
            root = rootView.findViewById(R.id.enter_event_stub)
            bindViews()
        }

        private fun <T : View> findChild(id: Int): T = root.findViewById(id)

        private fun bindViews() {
            templateImage = findChild(R.id.enter_event_template_image)
            contentLayout = findChild(R.id.enter_event_bg)
            descriptionText = findChild(R.id.event_description)
            nameText = findChild(R.id.event_name)
            iconImage = findChild(R.id.event_icon)
            bubble = findChild(R.id.enter_event_description_bg)
            bgContainer = findChild(R.id.event_bottom_bg_container)
            animContainer = findChild(R.id.event_animation_container)
            avatar = findChild(R.id.event_avatar)
            lottieView = findChild(R.id.event_wave_lottie)
        }
    }

    /**
     * Baller and producer entries; the text is typed out by the TypeWriter and the effect plays in
     * effectContainer after typing ends.
     */
    private class BallerViewHolder(rootView: View) {
        lateinit var root: View
        lateinit var avatar: ImageView
        lateinit var badgeLeft: ImageView
        lateinit var badgeRight: ImageView
        lateinit var bubble: LinearLayout
        lateinit var typeWriter: TypeWriter
        lateinit var effectContainer: FrameLayout

        init {
            rootView.findViewById<ViewStub>(R.id.baller_stub)?.apply {
                if (!isShown) visibility = View.VISIBLE
            }
            root = rootView.findViewById(R.id.enter_baller_stub)
            bindViews()
        }

        private fun <T : View> findChild(id: Int): T = root.findViewById(id)

        private fun bindViews() {
            bubble = findChild(R.id.baller_bubble)
            badgeLeft = findChild(R.id.baller_badge_left)
            badgeRight = findChild(R.id.baller_badge_right)
            avatar = findChild(R.id.baller_avatar)
            typeWriter = findChild(R.id.typewriter_gift_name)
            effectContainer = findChild(R.id.baller_effect_container)
        }
    }

    /**
     * Guardian entries; effectContainer is used only on the preview path.
     */
    private class GuardianHolder(rootView: View) {
        lateinit var root: View
        lateinit var avatar: ImageView
        lateinit var nameText: TextView
        lateinit var effectContainer: FrameLayout

        init {
            rootView.findViewById<ViewStub>(R.id.fourth_stub)?.apply {
                if (!isShown) visibility = View.VISIBLE
            }
            root = rootView.findViewById(R.id.enter_guardian_stub)
            bindViews()
        }

        private fun <T : View> findChild(id: Int): T = root.findViewById(id)

        private fun bindViews() {
            avatar = findChild(R.id.guardian_avatar)
            nameText = findChild(R.id.guardian_name)
            effectContainer = findChild(R.id.guardian_effect_container)
        }
    }

    /**
     * attachToRoot true makes the inflated layout a child of this view; the listener is registered
     * before any inflate so marketplaceBinding can be captured.
     */
    private fun initViews() {
        itemBinding = ItemEnteringViewBinding.inflate(LayoutInflater.from(context), this, true)
        itemBinding.fifthStub.setOnInflateListener { stub, inflatedView ->
            onMarketplaceInflated(stub, inflatedView)
        }
    }

    private fun onMarketplaceInflated(stub: ViewStub, inflatedView: View) {
        // Binds to the view that replaced fifthStub, giving showMarketplace typed access to it.
        marketplaceBinding = ViewerMarketplaceActionLayoutBinding.bind(inflatedView)
    }

    /**
     * Each show method must end in its hide method, which removes the entry and advances the
     * queue. A null entry shows nothing. An unlisted type shows nothing, is removed here and ends
     * the preview replay loop.
     */
    private fun dispatchEnter(pubnub: LiveEnterPubnub?) {
        if (pubnub == null) return
        when (pubnub.animationType) {
            // All three M-level tiers and EVENT use the event layout; showEvent branches on EVENT
            // to choose where the text, colors and effect come from.
            LiveEnterPubnub.Animation.M_LEVEL_BASIC,
            LiveEnterPubnub.Animation.M_LEVEL_INTERMIDIATE,
            LiveEnterPubnub.Animation.M_LEVEL_ADVANCED,
            LiveEnterPubnub.Animation.EVENT -> showEvent(pubnub)

            LiveEnterPubnub.Animation.GUARDIAN -> showGuardian(pubnub)

            LiveEnterPubnub.Animation.VIP -> showSubscription(pubnub)

            // PRODUCER shares the baller layout and gets its own text, bubble background and
            // effect.
            LiveEnterPubnub.Animation.BALLER1,
            LiveEnterPubnub.Animation.BALLER2,
            LiveEnterPubnub.Animation.BALLER3,
            LiveEnterPubnub.Animation.BALLER4,
            LiveEnterPubnub.Animation.BALLER5,
            LiveEnterPubnub.Animation.PRODUCER -> showBaller(pubnub)

            // All army ranks share one layout; the rank only affects the animation file name the
            // message supplies.
            LiveEnterPubnub.Animation.GENERAL,
            LiveEnterPubnub.Animation.CAPTAIN,
            LiveEnterPubnub.Animation.CORPORAL,
            LiveEnterPubnub.Animation.SERGEANT,
            LiveEnterPubnub.Animation.COLONEL -> showArmy(pubnub)

            // The only type that does not use a holder; its layout comes from fifthStub through
            // view binding.
            LiveEnterPubnub.Animation.MARKETPLACE_ADD_TO_CART -> showMarketplace(pubnub)

            else -> {
                // remove takes out one equal entry, and clearing queueOverlap means the next
                // playNext dispatches without offering again.
                pendingQueue?.remove(pubnub)
                queueOverlap = false
                playNext()
            }
        }
    }

    /**
     * One switch sets all three flags. Call it before enqueue: an entry added to an empty queue is
     * dispatched at once, and playNext reads queueOverlap at that moment.
     */
    fun setIsSettingPreview(isPreview: Boolean) {
        isSettingPreview = isPreview
        queueOverlap = isPreview
        compactSize = isPreview
    }

    fun setOnErrorListener(listener: EnteringViewErrorListener?) {
        errorListener = listener
    }

    /**
     * Example: queue empty, A arrives, so A is offered and playNext shows it at once. B arrives
     * while A plays, so B is only offered. When A's hide removes A, playNext peeks B. Null entries
     * and a released queue are ignored.
     */
    fun enqueue(pubnub: LiveEnterPubnub?) {
        if (pubnub != null && pendingQueue != null) {
            if (pendingQueue?.size == 0) {
                pendingQueue?.offer(pubnub)
                playNext()
            } else {
                pendingQueue?.offer(pubnub)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this the queue is gone for good, so a view that was detached and attached again
        // ignores enqueue.
        release()
    }

    /**
     * Peeks instead of polling so the shown entry marks the queue as busy until its hide method
     * removes it.
     */
    private fun playNext() {
        if (!ArrayUtils.isCollectionEmpty(pendingQueue)) {
            // Example: queue [A] in preview; A is dispatched and offered again, giving [A, A]; A's
            // hide removes one copy, leaving [A], and playNext shows A again. The loop lasts until
            // queueOverlap is cleared.
            if (queueOverlap) {
                // The shown entry is queued again so it keeps replaying
                val peeked = pendingQueue!!.peek()
                dispatchEnter(peeked)
                // The queue is not empty at this point, so enqueue only offers and does not start
                // a second playback.
                enqueue(peeked)
            } else {
                dispatchEnter(pendingQueue!!.peek())
            }
        }
    }

    /**
     * Clearing queueOverlap keeps a preview loop from offering the failing entry again; the
     * exception itself is not passed to the listener.
     */
    private fun notifyError(e: Exception) {
        queueOverlap = false
        errorListener?.onEnteringError()
    }

    /**
     * Clears and drops the queue and forgets the listener; hide callbacks still pending afterwards
     * find pendingQueue null, so their remove does nothing.
     */
    fun release() {
        if (pendingQueue != null) {
            pendingQueue?.clear()
            pendingQueue = null
        }

        if (errorListener != null) {
            errorListener = null
        }
    }

    /**
     * Sequence: avatar and name are set, the root fades in, an optional frame animation plays in
     * effectContainer after the fade-in, then the root fades out and the fade-out's end calls
     * hideArmy.
     */
    private fun showArmy(pubnub: LiveEnterPubnub) {
        if (armyHolder == null) {
            armyHolder = ArmyViewHolder(this)
        }

        try {
            val rootView = armyHolder!!.root
            val nameText = armyHolder!!.nameText
            val avatarImage = armyHolder!!.avatar
            val lottieView = armyHolder!!.lottieView

            // The picture name is prefixed and turned into a URL by getCdnUrl; the default profile
            // icon is the placeholder. The other show methods load avatars the same way.
            val avatarUrlKey = "THUMBNAIL_" + pubnub.picture
            val avatarUrl = Singleton.getInstance().getCdnUrl(avatarUrlKey)
            with(LoadImageExt) { avatarImage.loadUrlWithPlaceholder(avatarUrl, R.drawable.view_profile_default_icon) }
            nameText.text = StringCompact.format2(context.getString(R.string.str_joined), pubnub.displayName)

            // Drops any animation still attached from an earlier entry before the new fade-in is
            // set.
            rootView.clearAnimation()
            rootView.visibility = VISIBLE

            val effectContainer = armyHolder!!.effectContainer
            if (compactSize) {
                // Compact size is for preview; outside it the container keeps its layout size.
                val w = 190.intDpToPixels()
                val h = 190.intDpToPixels()
                effectContainer.layoutParams.width = w
                effectContainer.layoutParams.height = h
            }

            val fadeIn = AnimationUtils.loadAnimation(context, R.anim.enter_fade_in)
            val fadeOut = AnimationUtils.loadAnimation(context, R.anim.enter_fade_out)

            // The fade-out is the last animation of an army entry, and its end is what releases
            // the queue.
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    hideArmy(pubnub)
                }
            })

            fadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // The GiftModel only carries the file name and a frame count of 90 to
                    // createAnimationViewForGift, which builds a 180 by 206 dp view; an empty file
                    // name yields null and goes straight to the fade-out.
                    val army = GiftModel()
                    val width = 180.intDpToPixels()
                    val height = 206.intDpToPixels()
                    val animationId = pubnub.armyAnimationFileName()
                    val animationView =
                        if (animationId.isNotEmpty()) {
                            army.giftID = animationId
                            army.numOfImages = 90
                            army.zipPNGFilename = animationId
                            AppAnimationUtils.createAnimationViewForGift(
                                context,
                                12,
                                army,
                                width,
                                height
                            )
                        } else {
                            null
                        }

                    if (animationView != null) {
                        animationView.setAnimationListener(object :
                            AnimationView.AnimationEndListener {
                            override fun onAnimationEnd(completed: Boolean) {
                                // post runs the removal on a later main-thread turn, after this
                                // end callback has returned.
                                effectContainer.post { effectContainer.removeView(animationView) }
                                rootView.clearAnimation()
                                // setAnimation attaches the fade-out, which then starts when the
                                // root is next drawn.
                                rootView.setAnimation(fadeOut)
                            }
                        })
                        effectContainer.addView(animationView)
                        effectContainer.visibility = VISIBLE
                    } else {
                        rootView.clearAnimation()
                        rootView.setAnimation(fadeOut)
                    }
                }
            })
            rootView.setAnimation(fadeIn)
            // Cancelling first restarts the wave from the beginning if it was still running from
            // an earlier entry.
            lottieView.cancelAnimation()
            lottieView.playAnimation()
        } catch (e: Exception) {
            // notifyError runs before hideArmy, so queueOverlap is already false when hideArmy
            // calls playNext; in preview [A, A] becomes [A] and A plays one last time without
            // being offered again.
            LogDog.instance.logThrowable(e)
            notifyError(e)
            hideArmy(pubnub)
        }
    }

    /**
     * Cleanup failures are logged, but remove and playNext run either way, so the queue keeps
     * moving.
     */
    private fun hideArmy(pubnub: LiveEnterPubnub) {
        try {
            val rootView = armyHolder!!.root
            val lottieView = armyHolder!!.lottieView
            // Removes the frame animation view if the entry ends before that view removed itself.
            armyHolder!!.effectContainer.removeAllViews()
            lottieView.cancelAnimation()
            rootView.visibility = GONE
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
            notifyError(e)
        }
        pendingQueue?.remove(pubnub)
        playNext()
    }

    /**
     * Sequence: text and bubble are set, the root, badges and avatar animate in, the text is typed
     * out, then a type-specific effect plays and its end calls hideBaller.
     */
    private fun showBaller(pubnub: LiveEnterPubnub) {
        if (ballerHolder == null) {
            ballerHolder = BallerViewHolder(this)
        }
        try {
            val isProducer = pubnub.animationType == LiveEnterPubnub.Animation.PRODUCER
            val effectContainer = ballerHolder!!.effectContainer
            val rootView = ballerHolder!!.root
            val bubble = ballerHolder!!.bubble
            val badgeLeft = ballerHolder!!.badgeLeft
            val badgeRight = ballerHolder!!.badgeRight
            val avatar = ballerHolder!!.avatar
            val typeWriter = ballerHolder!!.typeWriter

            val avatarUrlKey = "THUMBNAIL_" + pubnub.picture
            val avatarUrl = Singleton.getInstance().getCdnUrl(avatarUrlKey)
            with(LoadImageExt) { avatar.loadUrlWithPlaceholder(avatarUrl, R.drawable.view_profile_default_icon) }

            // Examples: producer uses its own string with the display name as argument; level 0
            // gives only the joined text; level 35 gives "Lv35 " followed by the joined text.
            val text = if (isProducer) {
                context.getString(R.string.str_chat_producer_join, pubnub.displayName)
            } else if (pubnub.level == 0) {
                StringCompact.format2(context.getString(R.string.str_joined), pubnub.displayName)
            } else {
                "Lv" + pubnub.level + " " + StringCompact.format2(context.getString(R.string.str_joined), pubnub.displayName)
            }

            typeWriter.setText(text)

            // Measuring with UNSPECIFIED specs gives the natural width for the full text set just
            // above; the bubble is then pinned to that width before typing starts.
            rootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val bubbleParams = bubble.layoutParams as LinearLayout.LayoutParams
            bubbleParams.width = bubble.measuredWidth
            bubble.setLayoutParams(bubbleParams)
            bubble.invalidate()

            // Each type gets its own bubble background; within dispatchEnter only BALLER1 reaches
            // the default branch.
            if (isProducer) {
                bubble.setBackgroundResource(R.drawable.enter_baller_bubble_producer)
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER2) {
                bubble.setBackgroundResource(R.drawable.enter_baller_bubble_2)
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER3) {
                bubble.setBackgroundResource(R.drawable.enter_baller_bubble_3)
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER4) {
                bubble.setBackgroundResource(R.drawable.enter_baller_bubble_4)
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER5) {
                bubble.setBackgroundResource(R.drawable.enter_baller_bubble_5)
            } else {
                bubble.setBackgroundResource(R.drawable.enter_baller_bubble)
            }

            rootView.clearAnimation()
            rootView.visibility = VISIBLE
            val fadeIn = AnimationUtils.loadAnimation(context, R.anim.enter_fade_in)
            rootView.setAnimation(fadeIn)

            badgeLeft.visibility = VISIBLE
            val badgeLeftAppear = AnimationUtils.loadAnimation(context, R.anim.baller_badge_left_appear)
            // fillAfter keeps each badge at the end state of its appear animation.
            badgeLeftAppear.fillAfter = true
            badgeLeft.setAnimation(badgeLeftAppear)

            badgeRight.visibility = VISIBLE
            val badgeRightAppear = AnimationUtils.loadAnimation(context, R.anim.baller_badge_right_appear)
            badgeRightAppear.fillAfter = true
            badgeRight.setAnimation(badgeRightAppear)

            val avatarAppear = AnimationUtils.loadAnimation(context, R.anim.baller_avatar_appear)
            avatar.setAnimation(avatarAppear)

            typeWriter.setTimer(15L)
            // The effect is created only after typing finishes, so typing length adds to how long
            // the entry stays up.
            typeWriter.start(text, 1200L, object : TypeWriter.TypeWriterListener {
                override fun onTypingStarted(writer: TypeWriter) {}

                override fun onTypingFinished(writer: TypeWriter) {
                    // The effect view is 192 by 75 dp; each type picks its asset name with the
                    // same mapping as the bubble backgrounds above.
                    val animWidth = 192.intDpToPixels()
                    val animHeight = 75.intDpToPixels()
                    // Clears any earlier effect before the new one is added.
                    effectContainer.removeAllViews()

                    val ballerAnimation =
                        if (isProducer) {
                            AppAnimationUtils.createBallerView(
                                context,
                                12,
                                "17k_producer_2",
                                animWidth,
                                animHeight
                            )
                        } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER2) {
                            AppAnimationUtils.createBallerView(
                                context,
                                12,
                                "baller_lv_100",
                                animWidth,
                                animHeight
                            )
                        } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER3) {
                            AppAnimationUtils.createBallerView(
                                context,
                                12,
                                "baller_lv_120",
                                animWidth,
                                animHeight
                            )
                        } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER4) {
                            AppAnimationUtils.createBallerView(
                                context,
                                12,
                                "baller_lv_160",
                                animWidth,
                                animHeight
                            )
                        } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER5) {
                            AppAnimationUtils.createBallerView(
                                context,
                                12,
                                "baller_lv_200",
                                animWidth,
                                animHeight
                            )
                        } else {
                            AppAnimationUtils.createBallerView(
                                context,
                                12,
                                "baller_lv_50",
                                animWidth,
                                animHeight
                            )
                        }


                    // With no effect view the entry ends at once; otherwise the effect's end calls
                    // hideBaller.
                    if (ballerAnimation != null) {
                        ballerAnimation.setAnimationListener(object :
                            AnimationView.AnimationEndListener {
                            override fun onAnimationEnd(completed: Boolean) {
                                hideBaller(pubnub)
                            }
                        })
                        effectContainer.addView(ballerAnimation)
                    } else {
                        hideBaller(pubnub)
                    }
                }
            })
        } catch (e: Exception) {
            // Here hideBaller runs before notifyError, so playNext runs while queueOverlap still
            // has its old value.
            LogDog.instance.logThrowable(e)
            hideBaller(pubnub)
            notifyError(e)
        }
    }

    /**
     * Clears the effect and hides the layout; remove and playNext run even if that fails.
     */
    private fun hideBaller(pubnub: LiveEnterPubnub) {
        try {
            val rootView = ballerHolder!!.root
            val effectContainer = ballerHolder!!.effectContainer
            effectContainer.removeAllViews()
            rootView.visibility = GONE
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
        pendingQueue?.remove(pubnub)
        playNext()
    }

    /**
     * Sets the avatar and plain name, then plays either the preview effect chain or a single
     * slide-in.
     */
    private fun showGuardian(pubnub: LiveEnterPubnub) {
        if (guardianHolder == null) {
            guardianHolder = GuardianHolder(this)
        }

        val rootView = guardianHolder!!.root
        val avatarImage = guardianHolder!!.avatar
        val nameText = guardianHolder!!.nameText

        val avatarUrlKey = "THUMBNAIL_" + pubnub.picture
        val avatarUrl = Singleton.getInstance().getCdnUrl(avatarUrlKey)
        with(LoadImageExt) { avatarImage.loadUrlWithPlaceholder(avatarUrl, R.drawable.view_profile_default_icon) }
        // Only the display name is shown here, without the joined text used by other entries.
        nameText.text = pubnub.displayName

        rootView.clearAnimation()
        rootView.visibility = VISIBLE

        // Preview plays the full effect; the live path hides the entry at the end of
        // fade_in_from_right, so that animation alone sets how long it stays up.
        if (isSettingPreview) {
            showGuardianEffect(rootView, pubnub)
            return
        }

        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_from_right)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                hideGuardian(pubnub)
            }
        })
        rootView.setAnimation(fadeIn)
    }

    /**
     * Sequence on the guardian root: flex_from_top in, then a 116 by 206 dp guardian frame
     * animation in effectContainer, then fade_out_to_right, whose end calls hideGuardian.
     */
    private fun showGuardianEffect(view: View, pubnub: LiveEnterPubnub) {
        val effectContainer = guardianHolder!!.effectContainer
        val fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_to_right)
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                hideGuardian(pubnub)
            }
        })

        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.flex_from_top)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                val displayMetrics = resources.displayMetrics
                // applyDimension converts the dp sizes to pixels with the current display metrics.
                val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116f, displayMetrics).toInt()
                val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 206f, displayMetrics).toInt()
                val holder = AppAnimationUtils.createAnimationView(context, 12, "guardian", width, height)

                if (holder != null) {
                    // The third FrameLayout.LayoutParams argument is the gravity of the effect
                    // inside its container.
                    holder.layoutParams = LayoutParams(width, height, 17)
                    holder.setAnimationListener(object : AnimationView.AnimationEndListener {
                        override fun onAnimationEnd(completed: Boolean) {
                            view.clearAnimation()
                            view.setAnimation(fadeOut)
                        }
                    })
                    effectContainer.addView(holder)
                    effectContainer.visibility = VISIBLE
                } else {
                    view.clearAnimation()
                    view.setAnimation(fadeOut)
                }
            }
        })
        view.setAnimation(fadeIn)
    }

    /**
     * Removes the effect view and hides the layout; the queue advances even if that fails.
     */
    private fun hideGuardian(pubnub: LiveEnterPubnub) {
        try {
            val rootView = guardianHolder!!.root
            val effectContainer = guardianHolder!!.effectContainer

            effectContainer.removeAllViews()
            rootView.visibility = GONE
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
            notifyError(e)
        }
        pendingQueue?.remove(pubnub)
        playNext()
    }

    /**
     * Sequence: content is filled by type, the root fades in, then a badge layer and an effect
     * play, then the root slides out up and the slide's end calls hideEvent.
     */
    private fun showEvent(pubnub: LiveEnterPubnub) {
        if (eventHolder == null) {
            eventHolder = EventViewHolder(this)
        }
        try {
            val rootView = eventHolder!!.root
            val bgContainer = eventHolder!!.bgContainer
            val animContainer = eventHolder!!.animContainer
            val nameText = eventHolder!!.nameText
            val templateImageView = eventHolder!!.templateImage
            val contentLayout = eventHolder!!.contentLayout
            val iconImage = eventHolder!!.iconImage
            val bubble = eventHolder!!.bubble
            val avatarImage = eventHolder!!.avatar
            val lottieView = eventHolder!!.lottieView
            val descriptionText = eventHolder!!.descriptionText

            if (compactSize) {
                val animW = 190.intDpToPixels()
                val animH = 190.intDpToPixels()
                animContainer.layoutParams.width = animW
                animContainer.layoutParams.height = animH
            }

            // Content for EVENT comes from eventNotifMsg; for the M-level types it comes from
            // MLevelUtils by animation type.
            if (pubnub.animationType == LiveEnterPubnub.Animation.EVENT) {
                val eventNotifMsg = pubnub.eventNotifMsg
                if (eventNotifMsg != null) {
                    // Clears the M-level background an earlier entry may have left on the shared
                    // layout.
                    contentLayout.background = null

                    val eventName = I18nTokenUtils.toSpanned(eventNotifMsg.name)
                    nameText.text = eventName
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse; the catch below then hides the entry and calls notifyError.
                    if (!TextUtils.isEmpty(eventNotifMsg.nameColor)) {
                        nameText.setTextColor(Color.parseColor(eventNotifMsg.nameColor))
                    }

                    if (!TextUtils.isEmpty(eventNotifMsg.templateURL)) {
                        val imageLoader = LoadImageExt
                        imageLoader.loadUrlDefault(templateImageView, eventNotifMsg.templateURL)
                    }

                    if (!TextUtils.isEmpty(eventNotifMsg.icouURL)) {
                        val imageLoader = LoadImageExt
                        imageLoader.loadUrlDefault(iconImage, eventNotifMsg.icouURL)
                    }

                    val bgDrawable = EventUtils.createGradientDrawable(context, eventNotifMsg)
                    if (bgDrawable != null) {
                        bubble.background = bgDrawable
                    }

                    descriptionText.text =
                        I18nTokenUtils.toSpanned(eventNotifMsg.descriptionToken)
                }
            } else {
                nameText.text = context.getString(R.string.str_chat_member)
                // Clears any template image left by an earlier EVENT entry, since both kinds share
                // these views.
                templateImageView.setImageBitmap(null)
                contentLayout.setBackgroundResource(
                    MLevelUtils.getAnimationDrawableRes(pubnub.animationType)
                )

                val bgDrawable = MLevelUtils.createGradientBackground(context, pubnub.animationType)
                if (bgDrawable != null) {
                    bubble.background = bgDrawable
                }

                descriptionText.text = StringCompact.format2(context.getString(R.string.str_joined), pubnub.displayName)
            }

            descriptionText.isSelected = true
            val avatarUrlKey = "THUMBNAIL_" + pubnub.picture
            val avatarUrl = Singleton.getInstance().getCdnUrl(avatarUrlKey)
            with(LoadImageExt) { avatarImage.loadUrlWithPlaceholder(avatarUrl, R.drawable.view_profile_default_icon) }

            rootView.clearAnimation()
            rootView.visibility = VISIBLE

            val fadeIn = AnimationUtils.loadAnimation(context, R.anim.enter_fade_in)
            // The exit here slides up instead of fading like the army and VIP entries.
            val fadeOut = AnimationUtils.loadAnimation(context, R.anim.m_slide_out_up)

            rootView.setAnimation(fadeIn)

            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    hideEvent(pubnub)
                }
            })

            fadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Created after the fade-in so bgContainer has been laid out and its width and
                    // height are real; each entry adds a new layer, and hideEvent removes them.
                    val badgeLayer = AnimationView(
                        context,
                        24,
                        bgContainer.width,
                        bgContainer.height,
                        MLevelUtils.getBadgeDrawableIds()
                    )
                    bgContainer.addView(badgeLayer)

                    val eventNotifMsg2 = pubnub.eventNotifMsg
                    // The effect source depends on whether eventNotifMsg is present, not on the
                    // animation type.
                    val effectView =
                        if (eventNotifMsg2 != null) {
                            EventUtils.createEventAnimationView(
                                context,
                                eventNotifMsg2.animationID
                            )
                        } else {
                            MLevelUtils.createAnimationView(context, pubnub.animationType)
                        }

                    if (effectView != null) {
                        // Fallback in case the effect never reports its end
                        val hideEffectRunnable = Runnable {
                            animContainer.removeAllViews()
                            rootView.clearAnimation()
                            rootView.setAnimation(fadeOut)
                        }
                        // Fires after 10000 ms unless the end listener removes it first, so the
                        // slide-out is set only once.
                        animContainer.postDelayed(hideEffectRunnable, 10000L)

                        effectView.setAnimationListener(object : AnimationView.AnimationEndListener {
                            override fun onAnimationEnd(completed: Boolean) {
                                animContainer.removeCallbacks(hideEffectRunnable)
                                animContainer.removeAllViews()
                                rootView.clearAnimation()
                                rootView.setAnimation(fadeOut)
                            }
                        })
                        // Clears anything still in the container before the new effect is added.
                        animContainer.removeAllViews()
                        animContainer.addView(effectView)
                    } else {
                        rootView.clearAnimation()
                        rootView.setAnimation(fadeOut)
                    }
                }
            })

            lottieView.cancelAnimation()
            lottieView.playAnimation()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            hideEvent(pubnub)
            notifyError(e)
        }
    }

    /**
     * Only AnimationView children of bgContainer are removed; other children stay.
     */
    private fun hideEvent(pubnub: LiveEnterPubnub) {
        try {
            val rootView = eventHolder!!.root
            val lottieView = eventHolder!!.lottieView
            val bgContainer = eventHolder!!.bgContainer
            // Going from the last index down keeps removeViewAt from shifting the children not yet
            // checked.
            for (i in bgContainer.childCount - 1 downTo 0) {
                if (bgContainer.getChildAt(i) is AnimationView) bgContainer.removeViewAt(i)
            }

            lottieView.cancelAnimation()
            rootView.visibility = GONE
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }

        pendingQueue?.remove(pubnub)
        playNext()
    }

    /**
     * Sequence on the whole item layout: slide in up, then slide out up, whose end calls
     * hideMarketplace.
     */
    private fun showMarketplace(pubnub: LiveEnterPubnub) {
        if (marketplaceBinding == null) {
            // inflate calls the listener from initViews before it returns, so marketplaceBinding
            // is set by the time it is used below.
            itemBinding.fifthStub.inflate()
        }

        val i18TokenModel = pubnub.i18TokenModel
        // Once inflated, a ViewStub passes visibility to its inflated view, which undoes the GONE
        // set by hideMarketplace.
        itemBinding.fifthStub.visibility = VISIBLE

        // This is the root of the whole item layout, so the slide animations move every entry
        // layout inside it, while hideMarketplace hides only the marketplace view.
        val rootView = itemBinding.root
        marketplaceBinding!!.actionIcon.setColorFilter(-16777216)
        // The action text is built from the message's i18n token model.
        marketplaceBinding!!.actionText.text = I18nTokenUtils.toSpanned(i18TokenModel)

        rootView.clearAnimation()
        rootView.visibility = VISIBLE

        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.m_slide_in_up_long)
        val fadeOut = AnimationUtils.loadAnimation(context, R.anim.m_slide_out_up)

        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                rootView.clearAnimation()
                rootView.setAnimation(fadeOut)
            }
        })

        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                hideMarketplace(pubnub)
            }
        })

        rootView.setAnimation(fadeIn)
    }

    /**
     * Hides only the marketplace view; the queue advances even if this step throws.
     */
    private fun hideMarketplace(pubnub: LiveEnterPubnub) {
        try {
            val rootView = marketplaceBinding!!.root
            rootView.clearAnimation()
            rootView.visibility = GONE
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
            notifyError(e)
        }

        pendingQueue?.remove(pubnub)
        playNext()
    }

    /**
     * Sequence: name and avatar are set, the stub fades in while the bubble scales in and the
     * divider scales out; the divider's end starts the fade-out, whose end calls hideSubscription.
     */
    private fun showSubscription(pubnub: LiveEnterPubnub) {
        try {
            if (subscriptionHolder == null) {
                subscriptionHolder = SubscriptionViewHolder(this)
            }

            val avatarUrlKey = "THUMBNAIL_" + pubnub.picture
            if (!TextUtils.isEmpty(avatarUrlKey)) {
                with(LoadImageExt) { subscriptionHolder!!.avatar.loadUrlWithPlaceholder(
                    Singleton.getInstance().getCdnUrl(avatarUrlKey),
                    R.drawable.view_profile_default_icon
                ) }
            }

            subscriptionHolder!!.nameText.text = StringCompact.format2(context.getString(R.string.str_joined), pubnub.displayName)

            val enterSubscriptionStub = subscriptionHolder!!.root
            val enterSubscriptionBubble = subscriptionHolder!!.bubble
            val enterSubscriptionDivider = subscriptionHolder!!.divider
            val enterSubscriptionWaveLottie = subscriptionHolder!!.lottieView

            // Pins the layout to its natural width for the current name, measured with UNSPECIFIED
            // specs.
            enterSubscriptionStub.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val layoutParams = enterSubscriptionStub.layoutParams as LayoutParams
            layoutParams.width = enterSubscriptionStub.measuredWidth
            enterSubscriptionStub.layoutParams = layoutParams
            enterSubscriptionStub.invalidate()

            // Tapping the entry opens SubscriptionActivity; each show sets a new listener in place
            // of the old one.
            enterSubscriptionStub.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent()
                    intent.setClass(context, SubscriptionActivity::class.java)
                    context.startActivity(intent)
                }
            })

            enterSubscriptionStub.clearAnimation()
            enterSubscriptionBubble.clearAnimation()

            val fadeIn = AnimationUtils.loadAnimation(context, R.anim.enter_fade_in)
            val fadeOut = AnimationUtils.loadAnimation(context, R.anim.enter_fade_out)
            val scaleIn = AnimationUtils.loadAnimation(context, R.anim.left_scale_in)

            enterSubscriptionStub.visibility = VISIBLE
            enterSubscriptionStub.setAnimation(fadeIn)
            enterSubscriptionWaveLottie.cancelAnimation()
            enterSubscriptionWaveLottie.playAnimation()
            enterSubscriptionBubble.setAnimation(scaleIn)

            // The divider animation's end drives the fade-out, so its length decides how long the
            // VIP entry stays up.
            enterSubscriptionDivider.visibility = VISIBLE
            val dividerScaleOut = AnimationUtils.loadAnimation(context, R.anim.left_right_scale_out)
            dividerScaleOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    enterSubscriptionDivider.visibility = GONE
                    // The fade-out listener is attached only once the divider finishes, and
                    // startNow sets its start time to the current time.
                    fadeOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        override fun onAnimationRepeat(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {
                            hideSubscription(pubnub)
                        }
                    })
                    enterSubscriptionStub.setAnimation(fadeOut)
                    fadeOut.startNow()
                }
            })
            enterSubscriptionDivider.setAnimation(dividerScaleOut)
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
            // Errors here are logged and the entry is hidden so the queue can advance.
            hideSubscription(pubnub)
        }
    }

    /**
     * Stops the wave and hides the layout; remove and playNext run even if that fails.
     */
    private fun hideSubscription(pubnub: LiveEnterPubnub) {
        try {
            val rootView = subscriptionHolder!!.root
            val lottieView = subscriptionHolder!!.lottieView

            lottieView.cancelAnimation()
            rootView.visibility = GONE
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
        pendingQueue?.remove(pubnub)
        playNext()
    }
}
