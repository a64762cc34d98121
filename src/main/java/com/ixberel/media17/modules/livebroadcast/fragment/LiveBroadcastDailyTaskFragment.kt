/*
 * Shows the streamer's daily task list before a broadcast and offers a button that creates the
 * stream config. On view creation it fetches growth data from an activity-scoped
 * StreamerGrowthViewModel and sets up a compact adapter. When the streamer growth feature is
 * enabled it then observes missions and refresh events; when it is not, it shows an unavailable
 * state. Both the error and the unavailable paths hide the list and show the task container. Back
 * presses are intercepted to show an exit toast.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentLiveBroadcastDailyTaskBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "StreamerGrowth_DailyTask.Start")
class LiveBroadcastDailyTaskFragment : BaseBindingFragment<FragmentLiveBroadcastDailyTaskBinding>(),
    OnBackPressedListener {

    companion object {
        @JvmStatic
        fun newInstance(): LiveBroadcastDailyTaskFragment = LiveBroadcastDailyTaskFragment()
    }

    /**
     * Koin's sharedViewModel ties this to the host activity, so the state set here is seen by the
     * other fragments of that activity.
     */
    private val liveBroadcastViewModel: LiveBroadcastViewModel by sharedViewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastDailyTaskBinding =
        FragmentLiveBroadcastDailyTaskBinding::inflate

    private lateinit var dailyTaskAdapter: LiveBroadcastDailyTaskAdapter
    /**
     * Assigned in onViewCreated before any use. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: StreamerGrowthViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the same instance and its fetched data are shared across
        // fragments and outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(StreamerGrowthViewModel::class.java)
        // The fetch runs even when the feature is disabled; its results are then never observed.
        viewModel.fetchStreamerGrowthData()

        // initView must run before observeViewModel, because the missions observer uses
        // dailyTaskAdapter.
        initView()
        liveBroadcastViewModel.setNetworkErrorState(true)

        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_GROWTH)) {
            observeViewModel()
        } else {
            showUnavailableView()
        }
    }

    private fun observeViewModel() {
        viewModel.missions.observe(viewLifecycleOwner) {
            // A null or empty list counts as an error. An empty list, for example, hides taskList
            // and shows taskContainer instead of giving the adapter nothing to show.
            if (it.isNullOrEmpty().not()) dailyTaskAdapter.setMissions(it)
            else showErrorView()
        }
        // Any refresh event, whatever its value, switches to the error view.
        viewModel.refreshEvent.observe(viewLifecycleOwner) { showErrorView() }
    }

    private fun initView() {
        binding?.icon?.let { it.load(R.drawable.dailytask_icon_01) }

        dailyTaskAdapter =
            LiveBroadcastDailyTaskAdapter(
                useCompactLayout = true
            )

        binding?.taskList?.adapter = dailyTaskAdapter

        binding?.actionButton?.let {
            it.clicks {
                // Passes the view model's own current create-config back to it in a single tap,
                // then resets the join prompt.
                liveBroadcastViewModel.createRtmpConfig(
                    liveBroadcastViewModel.getRtmpCreateConfig()
                )
                liveBroadcastViewModel.resetJoinPrompt()
            }
        }
    }

    private fun showErrorView() {
        binding?.taskList?.visibility = View.INVISIBLE
        binding?.taskContainer?.visibility = View.VISIBLE

        GenericLogEventTag.TagBuilder("view_dailytask.error")
            .keyword("dfbaff4b-cdf6-4270-8ecc-ce27e41a953b")
            .prefix("current")
            .build()
            .removeTag()
    }

    private fun showUnavailableView() {
        binding?.taskList?.visibility = View.INVISIBLE
        binding?.taskContainer?.visibility = View.VISIBLE

        // Unlike showErrorView, this also swaps the icon and text to say the feature is disabled.
        binding?.icon?.setImageResource(R.drawable.icon_dailytask)
        binding?.thirdText?.setText(R.string.feature_disabled_later_to_use)
    }

    private fun showExitToast() {
        activity?.let {
            ToastCompat.makeFromResource(it, R.string.t_live_story_exit_toast, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Implements [OnBackPressedListener]
     */
    override fun onBackPressed(): Boolean {
        // Every back press only shows the toast and returns true; this method itself never
        // navigates away.
        showExitToast()
        return true
    }
}
