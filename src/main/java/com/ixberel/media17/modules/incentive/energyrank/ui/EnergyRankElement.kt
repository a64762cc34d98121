/*
 * Shows an energy-rank panel inside a given root view, with a flipper that rotates rank entries
 * every five seconds and opens a rank dialog when tapped. bind sets up the views from an
 * EnergyRankConfig, then subscribes to the view model's LiveData and asks it to refresh. Rank
 * updates feed the flipper's adapter, and refresh events briefly show a notice stub. A main-looper
 * handler hides that stub after a delay, and release stops the flipper and cancels any pending
 * hide.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.widget.AdapterViewFlipper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.incentive.energyrank.adapter.EnergyRankFlipperAdapter
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel

class EnergyRankElement : ViewElement() {
    private var stub: ViewStub? = null

    private var rootView: View? = null

    private var panelView: View? = null

    private var flipper: AdapterViewFlipper? = null

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the task that postDelayed queued.
     */
    private val hideStubTask: Runnable = Runnable { hideStub() }

    private var activity: FragmentActivity? = null

    private var fragment: Fragment? = null

    private var viewModel: EnergyRankViewModel? = null

    companion object {
        fun create(
            activity: FragmentActivity?,
            viewModel: EnergyRankViewModel,
            lifecycleOwner: LifecycleOwner,
            rootView: View?,
            fragment: Fragment?,
            liveModel: LiveModel?
        ): EnergyRankConfig = EnergyRankConfig(
            activity, viewModel, lifecycleOwner, rootView, fragment, liveModel
        )
    }


    data class EnergyRankConfig(
        val activity: FragmentActivity?,
        val viewModel: EnergyRankViewModel,
        val lifecycleOwner: LifecycleOwner,
        val rootContainer: View?,
        val fragment: Fragment?,
        val liveModel: LiveModel?
    ) : Config()

    /**
     * Any other Config type throws IllegalStateException. A null root container or activity
     * returns early, leaving no views, observers or view model set.
     */
    override fun bind(config: Config) {
        if (config !is EnergyRankConfig) {
            error("should be EnergyRankConfig!! config:$config")
        }
        val rootView = config.rootContainer
        if (rootView == null) {
            return
        } else {
            if (config.activity == null) {
                return
            } else {
                this.activity = config.activity
                this.fragment = config.fragment
                this.viewModel = config.viewModel
                viewModel?.liveModel = config.liveModel
                initViews(rootView)
                startObserving(config.lifecycleOwner, config.viewModel)
            }
        }
    }

    /**
     * Cancels the pending stub hide so it cannot run after this element is released.
     */
    override fun release() {
        flipper?.stopFlipping()
        handler.removeCallbacks(hideStubTask)
        super.release()
    }

    private fun initViews(rootView: View?) {
        this.rootView = rootView

        panelView = rootView?.findViewById(R.id.vBgEnergyRank)

        panelView?.visibility = View.VISIBLE

        flipper = panelView?.findViewById(R.id.flipperTop3)

        // panelView設定點擊
        panelView?.clicks {
            showPanel()
        }
        setupFlipper()
    }

    /**
     * Runs its setup only while the flipper has no adapter, so binding again does not reset the
     * interval, animations or current item. The animations need an activity, which is why it stops
     * when none is set.
     */
    private fun setupFlipper() {
        if (activity == null) {
            return
        }
        val adapter = flipper?.adapter
        if (adapter == null) {
            flipper?.adapter = EnergyRankFlipperAdapter()
            flipper?.setFlipInterval(5000)
            flipper?.setInAnimation(activity, R.anim.fade_in)
            flipper?.setOutAnimation(activity, R.anim.fade_out)
            flipper?.showNext()
        }
    }

    /**
     * Refresh events show the notice stub and have the view model save its current rank.
     */
    private fun startObserving(lifecycleOwner: LifecycleOwner, viewModel: EnergyRankViewModel?) {
        viewModel?.energyRankLiveData?.observe(
            lifecycleOwner
        ) { energyRank ->
            updateRank(energyRank)
        }
        viewModel?.refreshLiveData?.observe(
            lifecycleOwner
        ) {
            showStub()
            viewModel.saveCurrentRank()
        }
        viewModel?.refreshEnergyRank()
    }

    private fun updateRank(energyRank: EnergyRank) {
        (flipper?.adapter as? EnergyRankFlipperAdapter)?.setEnergyRank(energyRank)
        // With a null flipper the comparison is false, so nothing starts.
        if (flipper?.isFlipping == false) {
            flipper?.startFlipping()
        }
    }

    fun hidePanel() {
        panelView?.visibility = View.GONE
    }

    /**
     * The stub is found and inflated only on the first call. If the id is not found, it stays null
     * and is looked up again on the next call.
     */
    fun showStub() {
        if (stub == null) {
            stub = rootView?.findViewById(R.id.vsNoLatelyEnergyRank)
            stub?.inflate()
        }
        stub?.visibility = View.VISIBLE
        // Clearing the old task first restarts the three-second timer, so repeated calls keep the
        // stub visible for 3000 ms after the latest one.
        handler.removeCallbacks(hideStubTask)
        handler.postDelayed(hideStubTask, 3000)
    }

    private fun hideStub() {
        stub?.visibility = View.GONE
    }

    /**
     * Tapping does nothing until the view model holds a rank, and it also returns silently when no
     * user id is available.
     */
    private fun showPanel() {
        val energyRank = viewModel?.energyRank
        if (energyRank != null) {
            EnergyRankDialogFragment.show(
                activity, fragment, EnergyRankPanelArgs(targetUserId = viewModel?.getUserId() ?: return)
            )
        }
    }
}
