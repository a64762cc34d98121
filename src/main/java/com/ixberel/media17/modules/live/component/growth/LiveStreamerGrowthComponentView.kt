/*
 * Shows the streamer-growth entrance in a live room and keeps it in step with
 * LiveStreamerGrowthViewModelV2. Visibility and refresh signals from interactionViewModel decide
 * when to wire the entrance and fetch data for streamUserID, and each entranceData emission
 * redraws the rising-star views and may show a one-time tip. Subclasses fill the nullable view
 * fields from their own binding before calling onBindView here. Any field they leave null is
 * skipped by every update.
 */
package com.ixberel.media17.modules.live.component.growth

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamergrowth.model.ViewerStreamerGrowthEntranceData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.androidx.viewmodel.ext.android.getViewModel

@ExperimentalCoroutinesApi
abstract class LiveStreamerGrowthComponentView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {

    /**
     * These two are alternatives: setEntranceVisible shows one and hides the other, and a click on
     * either opens the growth page.
     */
    var entranceFrame: FrameLayout? = null
    var entranceLayout: RelativeLayout? = null

    var titleView: TextView? = null
    var progressBar: ProgressBar? = null
    var levelIcon: ImageView? = null
    private var levelText: TextView? = null
    var iconLeft: ImageView? = null
    var iconRight: ImageView? = null

    var tipLayout: LinearLayout? = null
    /**
     * Compared by identity, so a recreated fragment view gets a fresh observer, while repeated
     * setupEntrance calls on the same view add no duplicate.
     */
    private var entranceObserverOwner: LifecycleOwner? = null
    /**
     * Checked by exact class in the viewModel lookup, so a subclass of one of these fragments is
     * not accepted as the owner.
     */
    private val interactionModuleFragments = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    // Shared with the nearest interaction module fragment found up the parent chain
    val viewModel: LiveStreamerGrowthViewModelV2 by lazy(LazyThreadSafetyMode.NONE) {
        // Walks up through parentFragment from this component's fragment, so a module nested in a
        // SingleLiveInteractionModuleFragment uses that parent's model; reaching the root with no
        // match throws, and with LazyThreadSafetyMode.NONE the first access must stay on one
        // thread.
        var currentFragment: Fragment? = fragment
        while (currentFragment != null) {
            if (interactionModuleFragments.contains(currentFragment::class.java)) {
                return@lazy currentFragment.getViewModel<LiveStreamerGrowthViewModelV2>()
            }
            currentFragment = currentFragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${interactionModuleFragments.joinToString { it.simpleName }}"
        )
    }

    /**
     * Runs on every visibility-false and refresh-true event, and adds the entranceData observer
     * once per view lifecycle.
     */
    private fun setupEntrance() {
        // viewLifecycleOwner throws when the fragment has no view, so this may only run while the
        // view exists.
        val owner = fragment.viewLifecycleOwner
        if (entranceObserverOwner !== owner) {
            entranceObserverOwner = owner
            viewModel.entranceData.observe(owner, observerKt {
                updateRisingStar(it)
                showTipOnce()
            })
        }
        // isGrowthHidden is passed straight in: true shows the rising-star bar (entranceLayout),
        // false shows entranceFrame instead.
        setEntranceVisible(interactionViewModel.isGrowthHidden())

        entranceFrame?.setOnClickListener(this)
        entranceLayout?.setOnClickListener(this)
    }

    private fun showTipOnce() {
        // A blocked state returns before the device flag is set, so the tip can still appear
        // later.
        if (interactionViewModel.isGrowthBlocked()) {
            return
        }
        if (!Setting.deviceSetting.isGrowthTipShown()) {
            // The flag is kept in device settings, so the tip appears once per device rather than
            // once per stream.
            showTip()
            Setting.deviceSetting.setGrowthTipShown(true)
        }
    }

    private fun hideEntrance() {
        entranceFrame?.setOnClickListener(null)
        entranceLayout?.setOnClickListener(null)
        entranceFrame?.visibility = View.GONE
        entranceLayout?.visibility = View.GONE
    }

    private fun updateRisingStar(data: ViewerStreamerGrowthEntranceData) {
        if (interactionViewModel.isGrowthBlocked()) {
            return
        }
        if (!data.isRisingStarEnable) {
            iconLeft?.setImageResource(R.drawable.ic_streamer_growth_icon_gray)
            iconRight?.setImageResource(R.drawable.ic_streamer_growth_icon_gray)
            // Text, progress and level icon change only while the bar is visible; the side icons
            // below change either way.
            if (entranceLayout?.visibility == View.VISIBLE) {
                progressBar?.visibility = View.GONE
                titleView?.setText(R.string.rising_star_view_text_not_yet_opened)
                levelIcon?.visibility = View.GONE
            }
        } else {
            if (entranceLayout?.visibility == View.VISIBLE) {
                progressBar?.visibility = View.VISIBLE
                progressBar?.progress = data.risingStarProgress
                titleView?.setText(R.string.rising_star_view_text_already_opened)
                levelText?.text = data.risingStarLevel.toString()
                levelIcon?.visibility = View.VISIBLE
            }
            // Levels 1 to 5 map to red, orange, yellow, green and blue; level 3 gives yellow, and
            // 0 or 6 falls back to gray like a disabled rising star.
            val frame = when (data.risingStarLevel) {
                1 -> R.drawable.ic_streamer_growth_icon_red
                2 -> R.drawable.ic_streamer_growth_icon_orange
                3 -> R.drawable.ic_streamer_growth_icon_yellow
                4 -> R.drawable.ic_streamer_growth_icon_green
                5 -> R.drawable.ic_streamer_growth_icon_blue
                else -> R.drawable.ic_streamer_growth_icon_gray
            }
            iconLeft?.setImageResource(frame)
            iconRight?.setImageResource(frame)
        }
    }

    override fun onBindView(binding: VB) {
        interactionViewModel.growthVisibilityData().observe(fragment.viewLifecycleOwner, observerKt {
            // A null value is ignored and leaves the entrance as it was.
            if (it == null) return@observerKt
            // False means not hidden: set up and fetch only outside TV shows with the feature
            // enabled; every other case hides both entrances.
            if (!it && !isTVShow && viewModel.isStreamerGrowthEnabled) {
                setupEntrance()
                viewModel.fetchStreamerGrowthData(streamUserID)
            } else {
                hideEntrance()
            }
        })
        interactionViewModel.growthRefreshData().observe(fragment.viewLifecycleOwner, observerKt {
            // Unlike the visibility observer, a refresh skips the TV-show and feature checks;
            // false is ignored.
            if (it) {
                setupEntrance()
                viewModel.fetchStreamerGrowthData(streamUserID)
            }
        })
    }

    private fun setEntranceVisible(visible: Boolean) {
        entranceFrame?.visibility = if (!visible) View.VISIBLE else View.GONE
        entranceLayout?.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    override fun initView() {
    }

    private fun showTip() {
        if (interactionViewModel.isGrowthBlocked()) {
            return
        }
        tipLayout?.visibility = View.VISIBLE
        // The hide is posted on the tip view itself and runs 5000 ms later.
        tipLayout?.apply { postDelayed({ hideTipView(this) }, 5000) }
    }

    private fun hideTipView(layout: LinearLayout) {
        layout.visibility = View.GONE
    }

    private fun onEntranceClicked() {
        GenericLogEventUtils.sendTagWithObject(
            GenericLogEventTag.TagBuilder("layout_streamer_growth")
                .prefix("current").build()
        )
        interactionViewModel.openGrowthPage()
    }

    override fun normalClick(view: View?) {
        // Parent handling runs first; clicks on any other view fall through the when untouched.
        super.normalClick(view)
        when (view) {
            entranceFrame, entranceLayout -> {
                onEntranceClicked()
            }
        }
    }
}
