/*
 * Shows the mission list in a live-stream panel and turns every user action into a
 * MissionPageIntent that is sent to LiveMissionViewModel's intent channel. onBindView stores the
 * views, creates the adapter, starts collecting the view model's state flow and then asks for the
 * first fetch. Each emitted MissionPageState changes the progress bar, the refresh spinner and the
 * retry button, shows the error or empty layout, fills the adapter, or passes room info to the
 * hosting activity. The adapter is attached to the RecyclerView only when attachAdapter is called,
 * and onUnBindView removes the listeners set during binding.
 */
package com.ixberel.media17.modules.live.component.mission

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixberel.media17.BindingPhoneNumberActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.FragmentLiveMissionV2Binding
import com.ixberel.media17.databinding.LayoutLiveMissionEmptyBinding
import com.ixberel.media17.databinding.LayoutLiveMissionErrorBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.model.mission.StreamingMission
import com.ixberel.media17.fragment.live.model.mission.StreamingMissionItem
import com.ixberel.media17.fragment.live.ui.view.MissionPageIntent
import com.ixberel.media17.fragment.live.ui.view.MissionPageState
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveMissionAdapter
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveMissionViewModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.mission.utils.isBaggageMission
import com.ixberel.media17.modules.mission.utils.isDailyQuestMission
import com.ixberel.media17.modules.mission.utils.isReferralMission
import com.ixberel.media17.modules.mission.utils.isReferralMissionV2
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * A component view built on BaseComponentView, where `fragment` is the module fragment that hosts
 * the mission views.
 */
class LiveMissionView(
    fragment: LiveBaseModuleFragment<*>
) : BaseComponentView<FragmentLiveMissionV2Binding>(fragment) {

    companion object {
        /**
         * These are the only fragment classes allowed to own the view model, and the lookup below
         * compares classes exactly, so a subclass of one of them does not match.
         */
        private val allowedFragmentTypeSet = setOf<Class<out Fragment>>(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
    }

    private var progressBar: ProgressBar? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    private var errorBinding: LayoutLiveMissionErrorBinding? = null
    private var emptyBinding: LayoutLiveMissionEmptyBinding? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: LiveMissionAdapter? = null

    // Shared with the nearest enclosing interaction fragment that owns the view model
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The walk starts at the host fragment itself and then moves up through parentFragment, so
        // the nearest matching ancestor owns the view model instance.
        var currentFragment: Fragment? = fragment
        while (currentFragment != null) {
            if (allowedFragmentTypeSet.contains(currentFragment.javaClass)) {
                return@lazy currentFragment.getViewModel<LiveMissionViewModel>()
            }
            currentFragment = currentFragment.parentFragment
        }
        // Reached when the chain ends with no match, and thrown on the first access of viewModel,
        // whether from a click, the state collector or a sent intent.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${allowedFragmentTypeSet.joinToString { it.simpleName }}")
    }

    override fun onBindView(binding: FragmentLiveMissionV2Binding) {
        with(binding) {
            this@LiveMissionView.progressBar = progress
            this@LiveMissionView.refreshLayout = refreshLayout
            this@LiveMissionView.errorBinding = errorState
            this@LiveMissionView.emptyBinding = emptyState

            // The adapter is created here, but the RecyclerView receives it only through
            // attachAdapter.
            adapter = LiveMissionAdapter().apply {
                setClickListener {
                    // The first matching predicate wins, so a mission that passes both
                    // isReferralMissionV2 and isReferralMission sends only the V2 intent.
                    when {
                        isBaggageMission(it) -> {
                            sendIntent(
                                MissionPageIntent.CompleteBaggageMission(
                                    missionType = it.missionType,
                                    missionId = it.ID
                                )
                            )
                        }

                        isReferralMissionV2(it) -> {
                            sendIntent(MissionPageIntent.CompleteReferralMissionV2(it.ID))
                        }

                        isReferralMission(it) -> {
                            sendIntent(MissionPageIntent.CompleteReferralMission(it.ID))
                        }

                        isDailyQuestMission(it) -> {
                            sendIntent(MissionPageIntent.CompleteDailyQuestMission(it.ID))
                        }

                        else -> {
                            // Missions that are not of a special kind fall through to their
                            // callToAction type.
                            handleCallToAction(callToAction = it)
                        }
                    }
                    // Runs after every click, whichever branch was taken, including the branches
                    // that only open another screen.
                    viewModel.triggerRefresh()
                }
            }
            recyclerView = list.apply {
                layoutManager = LinearLayoutManager(
                    context
                )
                addItemDecoration(CustomItemDecoration())
                setHasFixedSize(true)
            }

            // Pull-to-refresh sends the same FetchMissions(1) intent as the initial load at the
            // end of this method.
            refreshLayout?.setOnRefreshListener {
                sendIntent(MissionPageIntent.FetchMissions(1))
            }

            // The whole error layout accepts taps, not only its retry button.
            errorBinding?.root?.setOnClickListener {
                sendIntent(MissionPageIntent.RetryFetchMissions(1))
            }

            // Collection is started before the initial fetch intent is sent.
            collectPageState()

            sendIntent(MissionPageIntent.FetchMissions(1))
        }
    }

    /**
     * Only the listeners and recyclerView are cleared; after this call, attachAdapter does nothing
     * until onBindView runs again.
     */
    fun onUnBindView() {
        refreshLayout?.setOnRefreshListener(null)
        errorBinding?.root?.setOnClickListener(null)

        recyclerView = null
    }

    private fun handleCallToAction(callToAction: StreamingMissionItem) {
        // A null callToAction, or a type other than 1 to 5, matches no branch, and the click then
        // only triggers the refresh.
        when (callToAction.callToAction?.type) {
            2 -> {
                openPurchaseDialog()
            }

            3 -> {
                openBindingPhone()
            }

            // Reaching this branch means callToAction was non-null when its type was read.
            1 -> {
                sendIntent(
                    MissionPageIntent.FetchRoomInfo(
                        callToAction.callToAction!!.hottestStreamID
                    )
                )
            }

            4, 5 -> {
                val fragmentActivity = fragment.activity

                // Only runs when the host activity implements PermissionLogic.PermissionListener;
                // that activity is passed both as the activity and as the listener.
                if (fragmentActivity != null && fragmentActivity is PermissionLogic.PermissionListener) {
                    AppLogic.getInstance().checkPermissionAndRun(fragmentActivity, fragmentActivity)
                }
            }
        }
    }

    /**
     * The collector is tied to the view lifecycle, so it is suspended below STARTED and cancelled
     * when the view is destroyed.
     */
    private fun collectPageState() = fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        // Failures while collecting are swallowed
        runCatching {
            viewModel.stateFlow.collect {
                when (it) {
                    is MissionPageState.Idle -> hideLoadingState()

                    is MissionPageState.Loading -> {
                        progressBar?.apply {
                            // The progress bar stays hidden while the swipe spinner is active, so
                            // a swipe-triggered load shows only one indicator.
                            isVisible = refreshLayout?.isRefreshing != true
                        }
                    }

                    is MissionPageState.Error -> hideLoadingState()

                    is MissionPageState.Retry -> {
                        // This loading state is cleared by hideLoadingState when a later Idle,
                        // Error or result state arrives.
                        errorBinding?.retryButton?.setLoading(true)
                    }

                    is MissionPageState.FetchMissionsDone -> {
                        onMissionsFetched(missions = it.streamingMission)
                    }

                    is MissionPageState.CompleteMission -> {
                        viewModel.triggerRefresh()
                        // The clicked row is marked done in the adapter right away, without
                        // waiting for the refreshed list.
                        adapter?.markMissionDone(it.missionID)
                        hideLoadingState()
                    }

                    is MissionPageState.FetchRoomInfoDone -> {
                        showRoomInfo(it.roomInfo)

                        hideLoadingState()
                    }
                }
            }
        }
    }

    /**
     * Resets all three loading indicators together, so any state that ends a request leaves no
     * spinner running.
     */
    private fun hideLoadingState() {
        progressBar?.isVisible = false
        refreshLayout?.isRefreshing = false
        errorBinding?.retryButton?.setLoading(false)
    }

    /**
     * The room info is ignored if it is null or if the host is not a LiveStreamIJKActivity.
     */
    private fun showRoomInfo(roomInfo: LiveModel?) {
        roomInfo?.let { model ->
            when (val activity = fragment.activity) {
                is LiveStreamIJKActivity -> {
                    activity.setLiveModel(model)
                }
            }
        }
    }

    private fun sendIntent(intent: MissionPageIntent) {
        // Intents are dropped when the fragment is not added, for example after a late click once
        // it has been detached.
        if (!fragment.isAdded) return

        // Sending happens inside a coroutine because the channel send can suspend; it runs on the
        // fragment's own scope, not the view's.
        fragment.lifecycleScope.launch {
            viewModel.intentChannel.send(intent)
        }
    }

    private fun openBindingPhone() {
        val intentToBindingPhoneNumberActivity = Intent().apply {
            setClass(fragment.requireActivity(), BindingPhoneNumberActivity::class.java)
            // The target activity receives bindingType set to 2.
            putExtra("bindingType", 2)
        }
        fragment.startActivity(intentToBindingPhoneNumberActivity)
    }

    private fun openPurchaseDialog() {
        val intentToLoadFragmentActivity = Intent().apply {
            putExtras(
                bundleOf(
                    "BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY" to true,
                    "BUNDLE_GOTO_PAGE" to LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name
                )
            )

            // requireActivity throws if the fragment is not attached to an activity at this point.
            setClass(fragment.requireActivity(), LoadFragmentActivity::class.java)
        }
        fragment.startActivity(intentToLoadFragmentActivity)
    }

    private fun onMissionsFetched(missions: StreamingMission?) {
        // A null result shows the error layout, an empty result shows the empty layout, and a
        // non-empty result hides both.
        errorBinding?.root?.isVisible = missions == null
        emptyBinding?.root?.isVisible = missions?.isEmpty() == true

        hideLoadingState()

        // On a null or empty result the adapter keeps the rows it already had.
        if (missions == null || missions.isEmpty()) return

        // The missions are copied into a new list before they are handed to the adapter.
        adapter?.setMissions(newData = missions.toList())
    }

    /**
     * Lets outside code reload the list using the same intent as pull-to-refresh.
     */
    fun fetchMissions() {
        sendIntent(MissionPageIntent.FetchMissions(1))
    }

    fun attachAdapter() {
        recyclerView?.apply {
            // The adapter is assigned only when none is set, so calling this again does not reset
            // the list or its scroll position.
            if (this.adapter == null) this.adapter = this@LiveMissionView.adapter
        }
    }

    /**
     * Gives every row the same four offsets taken from dimension resources, whatever its position.
     */
    class CustomItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            with(outRect) {
                left = view.resources.getDimensionPixelOffset(R.dimen.content_margin_xxs)
                right = view.resources.getDimensionPixelOffset(R.dimen.content_margin_xs)
                top = view.resources.getDimensionPixelOffset(R.dimen.content_margin_xss)
                bottom = view.resources.getDimensionPixelOffset(R.dimen.content_margin_xxxs)
            }
        }
    }
}
