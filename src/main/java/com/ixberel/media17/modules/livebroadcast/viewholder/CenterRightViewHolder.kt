/*
 * Finds and holds the views of a live room's centre-right panel, which sits inside a resize
 * container within the parent it is given. init runs initContainer, bindViews and hideHintViews in
 * that order, because most lookups search the container that initContainer finds. The spotlight
 * section sits in a ViewStub: showSpotlight inflates it, and the inflate callback stores the
 * binding that resetSpotlight and setCountBadge use afterwards. alignToAnchor shifts the
 * container's top margin relative to an anchor view, and release drops the parent.
 */
package com.ixberel.media17.modules.livebroadcast.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ComponentEventBoxGachaBinding
import com.ixberel.media17.databinding.ComponentSpotlightBinding
import com.ixberel.media17.fragment.live.model.CarouselUiModel
import com.ixberel.media17.fragment.live.ui.view.EventCarouselAdapter
import com.ixberel.media17.fragment.live.ui.view.EventCarouselView
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.monster.customview.ui.MonsterLayout
import com.ixberel.media17.modules.setting.Setting

class CenterRightViewHolder(view: ViewGroup?) {

    /**
     * Set from the constructor and cleared by release; the gacha binding and bindViews read it
     * through !!, so both fail once it is null.
     */
    private var parentView: ViewGroup?
    private var containerView: ViewGroup? = null
    private var anchorView: View? = null

    lateinit var monsterLayout: MonsterLayout
    lateinit var eventBox: View
    lateinit var badgeImage: ImageView
    lateinit var frameContainer: FrameLayout
    lateinit var loadingView: View
    lateinit var progressBar: ProgressBar
    lateinit var countText: TextView
    /**
     * Bound on first access from the included event-box layout in the parent, not the container.
     * With NONE the lazy has no locking, so first access should come from one thread.
     */
    val gachaBinding by lazy(LazyThreadSafetyMode.NONE) { inflateGachaBinding() }
    private lateinit var bottomContainer: ViewGroup
    lateinit var newYearLayout: CelebrateNewYearLayout

    lateinit var closeImage: ImageView
    lateinit var hintLayout: RelativeLayout
    lateinit var hintIcon: ImageView
    lateinit var hintText: TextView
    lateinit var titleLayout: ConstraintLayout
    lateinit var titleText: TextView
    lateinit var carouselView: EventCarouselView
    lateinit var statusLayout: ConstraintLayout
    lateinit var statusIcon: ImageView
    lateinit var statusText: TextView
    lateinit var subText: TextView
    var pkUserEntranceLayout: View? = null

    var spotlightBinding: ComponentSpotlightBinding? = null
        private set
    private var spotlightStub: ViewStub? = null

    init {
        parentView = view

        initContainer()
        bindViews()
        hideHintViews()
    }

    private fun hideHintViews() {
        closeImage.visibility = View.GONE
        hintLayout.visibility = View.GONE
        titleLayout.visibility = View.GONE
        statusLayout.visibility = View.GONE
    }

    private fun <T: View?> findView(id: Int): T {
        // Searches only the resize container; the !! throws if initContainer found no
        // resizeContainer, so the parent must contain one.
        return containerView!!.findViewById<View>(id) as T
    }

    private fun bindViews() {
        val container = parentView!!
        monsterLayout = findView(R.id.monsterLayout)
        eventBox = findView(R.id.eventBox)
        badgeImage = findView(R.id.badgeImageView)
        frameContainer = findView(R.id.frameContainer)
        loadingView = findView(R.id.loadingView)
        progressBar = findView(R.id.progressBar)
        countText = findView(R.id.countTextView)
        newYearLayout = findView(R.id.newYearLayout)
        closeImage = findView(R.id.closeImage)
        hintLayout = findView(R.id.hintRelativeLayout)
        hintIcon = findView(R.id.hintItemImageView)
        hintText = findView(R.id.hintItemTextView)
        // The title, carousel and PK entrance views are looked up in the whole parent rather than
        // the resize container.
        titleLayout = container.findViewById(R.id.titleConstraintLayout)
        titleText = container.findViewById(R.id.titleText)
        carouselView = container.findViewById(R.id.eventCarouselView)
        pkUserEntranceLayout = container.findViewById(R.id.pk_user_entrance)
        statusLayout = findView(R.id.statusConstraintLayout)
        statusIcon = findView(R.id.statusImage)
        statusText = findView(R.id.statusText)
        subText = findView(R.id.titleSubText)
        bottomContainer = findView(R.id.bottomContainer)

        // Debug crash button
        if ( BuildConfig.DEBUG_VERSION && Setting.getDeviceSetting().isCrashButtonEnabled() ) {
            container.addView(
                    AppCompatTextView(container.context).apply {
                        layoutParams = LinearLayout.LayoutParams(200, 50)
                        text = "Crash Btn"
                        setBackgroundColor( container.context.getColor(R.color.errorDarkRed) )
                        setOnClickListener {
                            throw RuntimeException("test stream room crash.")
                        }
                    }
            )
        }
    }

    private fun onSpotlightInflated(stub: ViewStub, view: View) {
        // Stores the binding so later resetSpotlight and setCountBadge calls can reach the
        // inflated views.
        val binding = ComponentSpotlightBinding.bind(view).also { spotlightBinding = it }

        binding.animation.setImageResource(R.drawable.live_prizedraw_anim)
        binding.text.setText(R.string.gacha_spotlight)
        binding.animation.repeatCount = LottieDrawable.INFINITE
    }

    private fun initContainer() {
        val container = parentView ?: return
        // Without a resizeContainer, containerView and anchorView stay null; alignToAnchor then
        // returns early and showSpotlight skips inflation.
        if (  null != container.findViewById(R.id.resizeContainer) ) {
            container.findViewById<View>(R.id.resizeContainer).visibility = View.VISIBLE
            containerView = container.findViewById(R.id.resizeContainer)
            anchorView = container.findViewById(R.id.anchor)
        }
    }
    
    private fun inflateGachaBinding(): ComponentEventBoxGachaBinding {
        return ComponentEventBoxGachaBinding.bind(parentView!!.findViewById<View>(R.id.include_eventbox_gacha))
    }

    fun resetSpotlight() {
        // The !! throws unless showSpotlight has already inflated the stub.
        spotlightBinding!!.apply {
            animation.cancelAnimation()
            animation.setImageResource(R.drawable.live_prizedraw_anim)
            text.setText(R.string.gacha_spotlight)
            text.setBackgroundResource(R.drawable.event_spotlight_text_bg)
        }
    }

    fun hideSpotlightStub() {
        spotlightStub?.visibility = View.GONE
    }

    fun showSpotlight() {
        containerView?.run {
            // The stub is found once and cached. Making it visible inflates it on the first call,
            // which fires onSpotlightInflated.
            val stub = spotlightStub ?: findViewById<ViewStub>(R.id.spotlightStub).also { spotlightStub = it }
            stub.setOnInflateListener { viewStub, view -> onSpotlightInflated(viewStub, view) }
            stub.visibility = View.VISIBLE
        } ?: spotlightStub?.run {
            hideSpotlightStub()
        }
    }

    fun release() {
        carouselView.release()
        // Only the parent is cleared; the bound views stay referenced by their fields.
        parentView = null
    }

    fun setCarouselItems(items: List<CarouselUiModel>) {
        carouselView.setItems(items)
    }

    fun setCarouselCallback(callback: EventCarouselAdapter.EventCarouselAdapterCallback) {
        carouselView.setHolderClickCallback(callback)
    }

    fun setCountBadge(count: Int) {
        // Like resetSpotlight, this needs the spotlight to be inflated first.
        spotlightBinding!!.apply {
            val context  = animation.context ?: return
            animation.setAnimation(R.raw.countbadge)

            // Counts above 99 are capped in the text: 150 shows "99+", while 42 is formatted as
            // 42.
            val badgeText = if (count > 99) {
                String.format(context.getString(R.string.event_count_badge), "99+")
            } else {
                String.format(context.getString(R.string.event_count_badge), count)
            }

            text.setText(badgeText)
            // Uses a different text background from resetSpotlight, which restores the plain
            // spotlight background.
            text.setBackgroundResource(R.drawable.event_spotlight_text_count_bg)
            animation.playAnimation()
        }
    }

    fun alignToAnchor(isFree: Boolean) {
        val anchor = anchorView ?: return
        val container = containerView ?: return
        if (isFree) {
            val anchorLocation = IntArray(2).run {
                anchor.getLocationOnScreen(this)
                this
            }

            val containerLocation = IntArray(2).run {
                container.getLocationOnScreen(this)
                this
            }

            (container.layoutParams as ViewGroup.MarginLayoutParams).also {
                // Places the container's top 23dp below the anchor, using the difference between
                // their screen positions. For example, with the anchor at y=400, the container at
                // y=300 and 23dp equal to 46px, the margin becomes 146.
                it.topMargin = anchorLocation[1] + 23.intDpToPixels() - containerLocation[1]
            }
        } else {
            (container.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.topMargin = 0
            }
        }
    }

}
