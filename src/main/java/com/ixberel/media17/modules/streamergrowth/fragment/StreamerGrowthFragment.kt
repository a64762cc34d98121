/*
 * Shows a streamer's growth screen with two collapsible sections: a five-stage daily task strip
 * and a five-level rising-star panel, both driven by LiveData in StreamerGrowthViewModel.
 * onViewCreated picks a shared or per-fragment view model based on the host activity.
 * setupAdapters then wires clicks and adapters and resets the expand flags, and bindViewModel
 * attaches observers that redraw views as data arrives. The view model's visible flag expands the
 * daily task section and its loading flag expands the rising-star section; click handlers only
 * flip these flags and the observers do the drawing. A host can inject a daily task adapter and
 * listener through the two public setters.
 */
package com.ixberel.media17.modules.streamergrowth.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentStreamerGrowthBinding
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.activity.RemoteControlActivity
import com.ixberel.media17.modules.streamergrowth.StreamerGrowthActivity
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastRisingStarAdapter
import com.ixberel.media17.modules.streamergrowth.args.StreamerGrowthFragmentArgs
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import com.ixberel.media17.modules.streamerinfotask.StreamerGrowthInfoActivity
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class StreamerGrowthFragment : BaseBindingFragment<FragmentStreamerGrowthBinding>() {

    /**
     * Arguments are read through the delegate from the fragment's bundle, as written by
     * newInstance via setArgs; needDisplay, streamerId, userId, iconUrl and isRankUp are all read
     * from here.
     */
    private var args: StreamerGrowthFragmentArgs by BundleArgsCreator(StreamerGrowthFragmentArgs::class.java)
    /**
     * Assigned first in onViewCreated; every other method reads it, so none may run before that.
     */
    private lateinit var viewModel: StreamerGrowthViewModel
    /**
     * Created in setupAdapters, which must run before bindViewModel because the levelMissions and
     * level observers use it, and reading a lateinit before assignment throws.
     */
    private lateinit var risingStarAdapter: LiveBroadcastRisingStarAdapter
    /**
     * Nullable so a host can inject one through setDailyTaskAdapter; setupAdapters only creates a
     * default when none was injected.
     */
    private var dailyTaskAdapter: LiveBroadcastDailyTaskAdapter? = null
    /**
     * Held only to be passed to an adapter in setDailyTaskAdapter.
     */
    private var dailyTaskListener: LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener? =
            null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerGrowthBinding =
            FragmentStreamerGrowthBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside these three host activities the view model is shared with the activity, so other
        // screens there see the same state, and setIdols gets no streamer id; elsewhere the
        // fragment gets its own instance seeded with args.streamerId.
        viewModel = if (requireActivity() is LiveBroadcastActivity || requireActivity() is RemoteControlActivity || requireActivity() is StreamerGrowthActivity) {

            getSharedViewModel<StreamerGrowthViewModel>().apply {
                setIdols(needDisplay = args.needDisplay)
            }
        } else {
            getViewModel<StreamerGrowthViewModel>().apply {
                setIdols(args.streamerId, needDisplay = args.needDisplay)
            }
        }

        // Order matters: adapters and click wiring come first and observers second, since some
        // observers push data into the adapters.
        setupAdapters()
        bindViewModel(view)
    }

    private fun setupAdapters() {
        binding?.run {
            // The app bar, and the streamer icon below, appear only when needDisplay is true.
            if (args.needDisplay) {
                tlAppBar.visibility = View.VISIBLE
            } else {
                tlAppBar.visibility = View.GONE
            }

            tvLevelImage.setOnClickListener {
                onStreamerInfoClick(it)
            }
            // Picks one of two strings by whether the viewed streamer is the user; with the
            // default empty streamerId this matches only when userId is empty too.
            tvLevel.text =
                    if (args.streamerId == args.userId) getString(2131892851) else getString(
                        2131892870
                    )

            // show Icon
            if (args.iconUrl.isNotEmpty() && args.needDisplay) {
                // Prefixes the icon path with THUMBNAIL_ before asking for its CDN URL, so an
                // iconUrl of a.png is requested as THUMBNAIL_a.png.
                val imageUrl =
                        Singleton.getInstance().getCdnUrl("THUMBNAIL_" + args.iconUrl)
                streamerImgv.load(imageUrl, 2131234016, overrideWidth = 12)
            }
        }

        // Resets both sections on every view creation, even with a shared view model: daily tasks
        // open, rising star closed. The observers in bindViewModel then apply these states to the
        // views.
        viewModel.setVisible(true)
        viewModel.setLoading(false)

        binding?.dailyTaskContainer?.topLayout?.root?.setOnClickListener {
            toggleDailyTaskWithLog(it)
        }
        binding?.dailyTaskContainer?.icon?.setOnClickListener {
            toggleDailyTaskClick(it)
        }
        // Keeps an adapter injected by setDailyTaskAdapter instead of replacing it.
        if (dailyTaskAdapter == null) {
            dailyTaskAdapter = LiveBroadcastDailyTaskAdapter()
        }
        // Seeds the adapter with missions that are already loaded, for example in a shared view
        // model; the missions observer covers later updates.
        viewModel.missions.value?.let {
            dailyTaskAdapter?.setMissions(it)
            dailyTaskAdapter?.notifyDataSetChanged()
        }

        binding?.dailyTaskContainer?.taskList?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding?.dailyTaskContainer?.taskList?.adapter = dailyTaskAdapter

        // Hidden here; only the level 5 branch of updateRisingStarIcons shows it.
        binding?.risingStarContainer?.topLayout?.countText?.visibility = View.GONE

        binding?.risingStarContainer?.topLayout?.root?.setOnClickListener {
            toggleRisingStarWithLog(it)
        }

        binding?.risingStarContainer?.expandArea?.setOnClickListener {
            toggleRisingStarClick(it)
        }
        // Unlike the daily task adapter, this one is recreated on every view creation.
        risingStarAdapter = LiveBroadcastRisingStarAdapter()
        viewModel.levelMissions.value?.let {
            risingStarAdapter.setGroups(it)
            risingStarAdapter.notifyDataSetChanged()
        }

        binding?.risingStarContainer?.recyclerView?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding?.risingStarContainer?.recyclerView?.adapter = risingStarAdapter

        // Shown each time the view is created while the flag is set, and skipped if the fragment
        // has no activity.
        if (args.isRankUp) {
            activity?.let {
                DialogLogic.getInstance().showStreamerGrowthRankUpDialog(it)
            }
        }
    }

    /**
     * Flips the daily task expand flag without logging; a null flag is left unchanged. The view
     * parameter is not read.
     */
    private fun toggleDailyTaskClick(view: View) {
        viewModel.visible.value?.let {
            viewModel.setVisible(!it)
        }
    }

    /**
     * Logs the action the tap performs, then flips the flag: an expanded section (true) logs
     * collapse. Nothing is logged or changed while the flag is null.
     */
    private fun toggleDailyTaskWithLog(view: View) {
        viewModel.visible.value?.let {
            sendGenericLogEvent(if (it) "streamer_dailytask_collapse" else "streamer_dailytask_expand")
            viewModel.setVisible(!it)
        }
    }

    /**
     * Works like the daily task toggle, but the rising-star section's expand state is held in the
     * loading flag.
     */
    private fun toggleRisingStarClick(view: View) {
        viewModel.loading.value?.let {
            viewModel.setLoading(!it)
        }
    }

    private fun toggleRisingStarWithLog(view: View) {
        viewModel.loading.value?.let {
            sendGenericLogEvent(if (it) "streamer_risingstar_collapse" else "streamer_risingstar_expand")
            viewModel.setLoading(!it)
        }
    }

    /**
     * Logs the tap, then opens the info screen with no extras.
     */
    private fun onStreamerInfoClick(view: View) {
        sendGenericLogEvent("streamer_growth_info_img")
        startActivity(Intent(requireActivity(), StreamerGrowthInfoActivity::class.java))
    }

    private fun bindViewModel(view: View) {
        // Reloads idols whenever userId changes, reusing the needDisplay argument.
        viewModel.userId.observe(viewLifecycleOwner) {
            viewModel.setIdols(it, needDisplay = args.needDisplay)
        }

        viewModel.risingStarEnable.observe(viewLifecycleOwner) { isShow ->
            binding?.risingStarContainer?.run { root.isVisible = isShow }
        }

        // Refreshes the adapter rows and hands the list back for counting; changes to
        // dailyTaskCount then redraw the stage strip.
        viewModel.missions.observe(viewLifecycleOwner) {
            dailyTaskAdapter?.setMissions(it)
            viewModel.countCompletedMissions(it)
        }

        viewModel.dailyTaskCount.observe(viewLifecycleOwner) {
            updateDailyTaskStage(it)
        }

        // true shows the task list and the icon and switches the header arrow image; false hides
        // both.
        viewModel.visible.observe(viewLifecycleOwner) { isExpand ->
            binding?.dailyTaskContainer?.run {
                taskList.isVisible = isExpand
            }
            binding?.dailyTaskContainer?.topLayout?.icon6?.setImageResource(
                if (isExpand) {
                    2131232577
                } else {
                    2131232572
                }
            )
            binding?.dailyTaskContainer?.icon?.isVisible = isExpand

        }

        // Same as the daily task observer above, for the rising-star section, using the loading
        // flag as its expand state.
        viewModel.loading.observe(viewLifecycleOwner) { isExpand ->
            binding?.risingStarContainer?.run {
                recyclerView.isVisible = isExpand
            }
            binding?.risingStarContainer?.topLayout?.badgeImage?.setImageResource(
                if (isExpand) {
                    2131232577
                } else {
                    2131232572
                }
            )
            binding?.risingStarContainer?.expandArea?.isVisible = isExpand
        }

        // Rising-star data is not drawn directly here; it is only forwarded to applyModel.
        viewModel.risingStar.observe(viewLifecycleOwner) {
            viewModel.applyModel(it)
        }

        viewModel.levelMissions.observe(viewLifecycleOwner) {
            risingStarAdapter.setGroups(it)
        }

        // The emitted value is ignored; updateRisingStarIcons reads level.value itself.
        viewModel.level.observe(viewLifecycleOwner) {
            updateRisingStarIcons(view)
        }
        // The cover image shows only at zero progress: 0 shows it over an empty bar, while 40
        // hides it and sets the bar to 40.
        viewModel.progress.observe(viewLifecycleOwner) { nowValue ->
            val coverImage = binding?.risingStarContainer?.topLayout?.coverImage
            coverImage?.isVisible = nowValue == 0
            binding?.risingStarContainer?.topLayout?.progressBar?.progress = nowValue

        }
    }

    /**
     * Sets the header images and the adapter highlight for levels 1 to 5; any other value,
     * including 0 or null, uses the else set.
     */
    private fun updateRisingStarIcons(view: View) {
        val currentRankView = binding?.risingStarContainer?.topLayout?.levelImage

        // Only level 5 hides crownImage and progressBar, shows countText and sets rankImage. Each
        // pass first restores those three views, so a lower level undoes a level-5 pass. A null
        // level falls to else.
        binding?.risingStarContainer?.topLayout?.crownImage?.visibility = View.VISIBLE
        binding?.risingStarContainer?.topLayout?.progressBar?.visibility = View.VISIBLE
        binding?.risingStarContainer?.topLayout?.countText?.visibility = View.GONE
        when (viewModel.level.value) {
            1 -> {
                binding?.risingStarContainer?.topLayout?.iconImage?.setImageResource(2131231597)
                currentRankView?.setImageResource(2131231429)
                binding?.risingStarContainer?.topLayout?.crownImage?.setImageResource(2131231598)
                risingStarAdapter.setHighlightColor(2131231509)
            }
            2 -> {
                binding?.risingStarContainer?.topLayout?.iconImage?.setImageResource(2131231599)
                currentRankView?.setImageResource(2131231434)
                binding?.risingStarContainer?.topLayout?.crownImage?.setImageResource(2131231600)
                risingStarAdapter.setHighlightColor(2131231511)
            }
            3 -> {
                binding?.risingStarContainer?.topLayout?.iconImage?.setImageResource(2131231601)
                currentRankView?.setImageResource(2131231426)
                binding?.risingStarContainer?.topLayout?.crownImage?.setImageResource(2131231602)
                risingStarAdapter.setHighlightColor(2131231508)
            }
            4 -> {
                binding?.risingStarContainer?.topLayout?.iconImage?.setImageResource(2131231603)
                currentRankView?.setImageResource(2131231440)
                binding?.risingStarContainer?.topLayout?.crownImage?.setImageResource(2131231604)
                risingStarAdapter.setHighlightColor(2131231518)
            }
            5 -> {
                // Top level: no next rank, so the progress bar is replaced by the count text
                binding?.risingStarContainer?.topLayout?.iconImage?.setImageResource(2131231605)
                currentRankView?.setImageResource(2131231433)
                binding?.risingStarContainer?.topLayout?.rankImage?.setImageResource(2131232278)
                binding?.risingStarContainer?.topLayout?.crownImage?.visibility = View.GONE
                binding?.risingStarContainer?.topLayout?.progressBar?.visibility = View.GONE
                binding?.risingStarContainer?.topLayout?.countText?.visibility = View.VISIBLE
                risingStarAdapter.setHighlightColor(2131231517)
            }
            else -> {
                binding?.risingStarContainer?.topLayout?.iconImage?.setImageResource(2131231595)
                currentRankView?.setImageResource(2131231430)
                binding?.risingStarContainer?.topLayout?.crownImage?.setImageResource(2131231596)
                risingStarAdapter.setHighlightColor(2131231510)
            }
        }
    }

    @DeprecatedGenericLogEventField(resIds = [2131301656, 2131301614, 2131301631, 2131299092])
    @SuppressLint
    private fun sendGenericLogEvent(tag: String) {
        // Each event uses the current prefix and the user component with args.userId;
        // requireContext throws if called while the fragment is detached.
        GenericLogEventTag.TagBuilder(tag)
                .prefix("current")
                .component(ComponentType.USER.value, args.userId)
                .build()
                .sendLogEvent(requireContext())
    }

    /**
     * Replaces the daily task adapter and passes it the stored listener, so setDailyTaskListener
     * must be called first for the listener to reach it. If the view already exists, the list
     * keeps the adapter it was given in setupAdapters.
     */
    fun setDailyTaskAdapter(dailyTaskAdapter: LiveBroadcastDailyTaskAdapter) {
        this.dailyTaskAdapter = dailyTaskAdapter
        dailyTaskAdapter.setListener(dailyTaskListener)
    }

    /**
     * Only stores the listener; it takes effect at the next setDailyTaskAdapter call.
     */
    fun setDailyTaskListener(listener: LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener) {
        dailyTaskListener = listener
    }

    // Each completed stage turns one more icon into a fire and shows one more divider
    private fun updateDailyTaskStage(totalFlames: Int) {
        val topLayout = binding?.dailyTaskContainer?.topLayout
        val fireDrawable = 2131232848
        val starDrawable = 2131233606

        val icons: IntArray
        val dividers: IntArray
        val lastDivider: Int

        // A totalFlames of 3 gives fire on icons 1 to 3, stars on 4 and 5, and shows divider2 and
        // divider3. Any value of 5 or more, or below 0, takes the else branch, lighting all five
        // icons and showing every divider.
        when (totalFlames) {
            0 -> {
                icons = intArrayOf(starDrawable, starDrawable, starDrawable, starDrawable, starDrawable)
                dividers = intArrayOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
                lastDivider = View.INVISIBLE
            }
            1 -> {
                icons = intArrayOf(fireDrawable, starDrawable, starDrawable, starDrawable, starDrawable)
                dividers = intArrayOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
                lastDivider = View.INVISIBLE
            }
            2 -> {
                icons = intArrayOf(fireDrawable, fireDrawable, starDrawable, starDrawable, starDrawable)
                dividers = intArrayOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
                lastDivider = View.INVISIBLE
            }
            3 -> {
                icons = intArrayOf(fireDrawable, fireDrawable, fireDrawable, starDrawable, starDrawable)
                dividers = intArrayOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE)
                lastDivider = View.INVISIBLE
            }
            4 -> {
                icons = intArrayOf(fireDrawable, fireDrawable, fireDrawable, fireDrawable, starDrawable)
                dividers = intArrayOf(View.VISIBLE, View.VISIBLE, View.VISIBLE)
                lastDivider = View.INVISIBLE
            }
            else -> {
                icons = intArrayOf(fireDrawable, fireDrawable, fireDrawable, fireDrawable, fireDrawable)
                dividers = intArrayOf(View.VISIBLE, View.VISIBLE, View.VISIBLE)
                lastDivider = View.VISIBLE
            }
        }

        // Every branch fills five icons and three dividers, so these fixed indexes stay in range.
        topLayout?.icon1?.setImageResource(icons[0])
        topLayout?.icon2?.setImageResource(icons[1])
        topLayout?.icon3?.setImageResource(icons[2])
        topLayout?.icon4?.setImageResource(icons[3])
        topLayout?.icon5?.setImageResource(icons[4])
        topLayout?.divider2?.visibility = dividers[0]
        topLayout?.divider3?.visibility = dividers[1]
        topLayout?.divider4?.visibility = dividers[2]
        topLayout?.divider5?.visibility = lastDivider
    }

    companion object {

        /**
         * Only userID is required and the other parameters have defaults; isRankUp is not among
         * the parameters, so it is never set here.
         */
        @JvmStatic
        fun newInstance(
            iconUrl: String = "",
            needDisplay: Boolean = true,
            isBottomSheetDialog: Boolean = false,
            streamerID: String = "",
            userID: String,
        ) = StreamerGrowthFragment().apply {
            setArgs(
                StreamerGrowthFragmentArgs(
                    iconUrl,
                    needDisplay,
                    isBottomSheetDialog,
                    streamerID,
                    userID
                )
            )
        }

    }
}
