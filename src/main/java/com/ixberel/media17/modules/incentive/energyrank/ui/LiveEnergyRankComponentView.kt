/*
 * Drives the energy rank entrance on a live screen: a clickable view that holds a flipper cycling
 * rank entries, plus a hint stub shown briefly after a refresh. onBindView watches the interaction
 * view model. When energy rank becomes visible, showEntrance sets up the flipper once and starts
 * observing the rank view model. When the live is turned off, hideView hides the entrance and
 * drops those observers. Rank updates feed the flipper adapter, and refresh events show the hint
 * for 3 seconds unless hints are disabled.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.widget.AdapterViewFlipper
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.energyrank.adapter.EnergyRankFlipperAdapter
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.interactionViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Shows the energy rank entrance and its rank flipper on the live screen.
 */
abstract class LiveEnergyRankComponentView<VB: ViewBinding>(fragment: LiveBaseModuleFragment<*>): BaseComponentView<VB>(fragment) {
    /**
     * Lazy without synchronization, so it assumes all reads come from one thread. Walks from this
     * fragment up through its parents to the first host in the listed set, and throws if none is
     * found.
     */
    val viewModel: EnergyRankViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Shares the view model of the nearest enclosing interaction fragment
        val host = generateSequence<Fragment>(fragment) { it.parentFragment }.firstOrNull {
            // The match is on the exact class, so a subclass of a listed fragment is not accepted
            // as host.
            it::class.java in interactionFragmentClasses
        } ?: throw IllegalArgumentException("Can not find ViewModelStoreOwner:${interactionFragmentClasses.joinToString { it.simpleName }}")

        // Taking the view model from the host's store lets components under the same host share
        // one instance.
        host.getViewModel<EnergyRankViewModel>()
    }

    var viewStub: ViewStub? = null
    var flipper: AdapterViewFlipper? = null
    var entranceView: View? = null

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single Runnable instance lets removeCallbacks cancel a pending hide before a new one is
     * posted.
     */
    private val hideTask = Runnable { hideViewStub() }
    /**
     * Guards against registering observers twice and refreshing twice when visibility emits true
     * again; hideView resets it.
     */
    private var isObserving = false

    private fun hideViewStub() {
        viewStub?.visibility = View.GONE
    }

    private fun hideView() {
        entranceView?.visibility = View.GONE
        entranceView?.setOnClickListener(null)

        // Removes every observer owned by the fragment on these two LiveData, not only the ones
        // added here.
        viewModel.energyRankLiveData.removeObservers(fragment)
        viewModel.refreshLiveData.removeObservers(fragment)
        isObserving = false
    }

    private fun setupFlipper() {
        // An existing adapter marks the flipper as already configured, so repeated showEntrance
        // calls do not reset it.
        if (flipper?.adapter != null) {
            return
        }

        // With no context, setup is skipped and retried on the next showEntrance.
        val context = fragment.context ?: return

        val adapter = EnergyRankFlipperAdapter()
        flipper?.adapter = adapter
        flipper?.flipInterval = 5_000
        flipper?.setInAnimation(context, R.anim.ameba_fade_in)
        flipper?.setOutAnimation(context, R.anim.ameba_fade_out)
        flipper?.showNext()
    }

    private fun observeData() {
        if (isObserving) {
            return
        }
        // Set before observe, because observe can dispatch a current value immediately.
        isObserving = true
        viewModel.energyRankLiveData.observe(fragment){ rank ->
            updateRank(rank)
        }
        viewModel.refreshLiveData.observe(fragment) {
            // When hints are disabled, the refresh is ignored and the current rank is not saved.
            if (!interactionViewModel.isHintDisabled) {
                showViewStub()
                viewModel.saveCurrentRank()
            }
        }
        // Requested after both observers are attached, so the result reaches them.
        viewModel.refreshEnergyRank()
    }

    override fun normalClick(view: View?) {
        super.normalClick(view)

        GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("energy_rank_entrance").prefix("Livestream_LiveScreen").build())
        openRankDialog()
    }

    private fun showEntrance() {
        setupFlipper()
        observeData()

        entranceView?.visibility = View.VISIBLE
        entranceView?.setOnClickListener(this)
    }

    private fun openRankDialog() {
        // The dialog opens only when both a user id and a loaded rank exist; otherwise the click
        // is logged and nothing more happens.
        val targetUserId = viewModel.getUserId() ?: return
        viewModel.energyRank ?: return
        EnergyRankDialogFragment.show(activity, fragment, EnergyRankPanelArgs(targetUserId = targetUserId))
    }

    override fun release() {
        // Cancelling the pending hide keeps hideTask from running after release.
        flipper?.stopFlipping()
        handler.removeCallbacks(hideTask)
    }

    override fun onBindView(binding: VB) {
        // Only true acts; false does not re-show, so the entrance returns only when visibility
        // emits true again.
        interactionViewModel.turnedOffLiveData.observe(fragment) { isTurnedOff ->
            if (isTurnedOff) {
                hideView()
            }
        }

        interactionViewModel.energyRankVisibleLiveData.observe(fragment) {
            // Comparing with true also treats null as not visible.
            if (it == true) {
                showEntrance()
            }
        }
    }

    private fun updateRank(rank: EnergyRank) {
        // If setupFlipper left no adapter, the rank is dropped.
        val adapter = flipper?.adapter as? EnergyRankFlipperAdapter
        adapter?.setEnergyRank(rank)

        // With a null flipper, null == false is false, so nothing starts.
        if (flipper?.isFlipping == false) {
            flipper?.startFlipping()
        }
    }

    private fun showViewStub() {
        if (viewStub == null) {
            viewStub?.inflate()
        }

        viewStub?.visibility = View.VISIBLE
        // Each refresh restarts the timer, so the hint hides 3,000 ms after the last refresh.
        handler.removeCallbacks(hideTask)
        handler.postDelayed(hideTask, 3_000)
    }

    companion object {
        private val interactionFragmentClasses = setOf<Class<*>>(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
    }
}
