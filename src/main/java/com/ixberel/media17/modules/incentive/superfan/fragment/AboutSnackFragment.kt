/*
 * Shows a dialog with a horizontal list of snacks for one streamer, along with the viewer's fan
 * level rank. onCreateView inflates the binding and gets a LiveSnackViewModel shared with the
 * hosting interaction fragment. It then sets up the list, click handlers and observers, and only
 * after that asks the view model for fan level info, so the observers are already in place when
 * results arrive. fanLevelRankEvent feeds the fan level view, and levelListEvent refreshes the
 * adapter and scrolls toward a sendable snack. Adapter callbacks route back into the view model,
 * and the nested decoration spaces the items and desaturates sent ones.
 */
package com.ixberel.media17.modules.incentive.superfan.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentAboutSnackBinding
import com.ixberel.media17.di.interactionSharedViewModel
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.activity.AboutFanLevelActivity
import com.ixberel.media17.modules.incentive.superfan.adapter.SnackAdapter
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel
import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@GenericLogEventPage(page = "Livestream_Snack.Info")
class AboutSnackFragment() : BaseDialogFragment(), CoroutineScope {
    /**
     * Backs coroutineContext, so coroutines started through this CoroutineScope run on the main
     * dispatcher.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Stays null until onCreateView assigns it, and every use goes through ?., so earlier calls do
     * nothing.
     */
    private var viewModel: LiveSnackViewModel? = null
    private var binding: FragmentAboutSnackBinding? = null
    /**
     * Both are set by newInstance. streamerId is passed to fetchFanLevelInfo, and streamerName is
     * formatted into the empty text and then searched for to colour it.
     */
    var streamerId: String = ""
    var streamerName: String = ""
    /**
     * This is the same instance the RecyclerView holds, kept here so observeViewModel can push new
     * data into it.
     */
    private var adapter: SnackAdapter? = null

    private fun setupRecyclerView() {
        val raw = getString(R.string.superfan_level_with_streamer)
        val text = StringCompact.format(raw, streamerName)

        // The colour is null only when there is no context, and then the text is shown without a
        // span.
        val color = context?.let { ContextCompat.getColor(it, R.color.live_vip_gold) }
        if (color != null) {
            // The span covers the first occurrence of the name in the formatted text. For example,
            // name "Ann" in "Level with Ann" gives start 11 and end 14.
            val start = text.indexOf(streamerName)
            val end = start + streamerName.length
            binding?.emptyText?.text = SpannableStringBuilder(text).apply {
                setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            binding?.emptyText?.text = text
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        binding?.recyclerView?.apply {
            addItemDecoration(SnackSpacingItemDecoration())
            this.layoutManager = layoutManager
            val snackAdapter = SnackAdapter().apply {
                // SEND sends a snack only when canSendSnack allows it and then closes this dialog.
                // BOOST opens the mission dialog, and any other type is ignored.
                onSnackSelect = {
                    when (it) {
                        SnackAdapter.SnackType.SEND -> viewModel?.let { vm ->
                            if (vm.canSendSnack()) {
                                vm.onSnackAction(vm.getLiveStreamId(), true)
                                dismiss()
                            }
                        }
                        SnackAdapter.SnackType.BOOST -> {
                            // The mission list and description are the events' current values at
                            // click time, so either may be null if nothing has been emitted yet.
                            // The trailing lambda dismisses this dialog when the mission dialog
                            // invokes it.
                            AboutSnackMissionDialogFragment.newInstance(
                                viewModel?.missionListEvent?.value,
                                viewModel?.fanLevelRankEvent?.value?.missionDescription
                            ) {
                                dismiss()
                            }.show(parentFragmentManager, null)
                        }
                        else -> {
                        }
                    }
                }
                // Fires when the adapter enables a snack and forwards that to markSnackReady on
                // the view model.
                setSnackEnable = {
                    viewModel?.markSnackReady()
                }
            }

            // The same adapter goes into the fragment field (used by the observers) and onto the
            // RecyclerView.
            this@AboutSnackFragment.adapter = snackAdapter
            this.adapter = snackAdapter
        }
    }

    private fun observeViewModel() {
        viewModel?.run {
            emptyInfoEvent.observerKt(viewLifecycleOwner) {

            }
            fanLevelRankEvent.observerKt(viewLifecycleOwner) {
                binding?.fanLevelView?.bindFanLevelRank(it)
            }
            // sendEnabled and countdownSecs are set before updateSnacks and notifyDataSetChanged,
            // so the rebind that follows already sees them.
            levelListEvent.observerKt(viewLifecycleOwner) { (list, canSend) ->
                adapter?.sendEnabled = canSend
                adapter?.countdownSecs = rewardModel?.nextCountdownSecs
                adapter?.updateSnacks(list)
                adapter?.notifyDataSetChanged()
                // Each CAN_SEND item after index 0 triggers a scroll with a 12 pixel offset, and a
                // later call replaces the pending position. For example, sendable items at 2 and 4
                // leave the list at 4. Index 0 is skipped because it is already at the start.
                list.forEachIndexed { index, labor ->
                    if (labor.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_CAN_SEND && index != 0) {
                        binding?.recyclerView?.layoutManager?.let {
                            (it as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 12)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a tag from the event name, a fixed prefix and the keyword, then hands it to
     * GenericLogEventUtils.
     */
    private fun logDialogEvent(eventName: String, keyword: String) {
        GenericLogEventTag.TagBuilder(eventName)
            .prefix("Liverstream_FanLevelUp.Dialog")
            .keyword(keyword)
            .build().let { event ->
                GenericLogEventUtils.logEvent(event)
            }
    }

    private fun initAction() {
        binding?.closeIcon?.clicks {
            dismiss()
        }

        // Logs the tap, then opens AboutFanLevelActivity. It returns early without starting
        // anything if the fragment has no activity.
        binding?.avatar?.clicks {
            logDialogEvent("infoButton", "e77129f1-b928-4dcd-aabb-cdd0771351c5")
            // 轉跳
            val fromActivity = activity ?: return@clicks
            startActivity(
                Intent(
                    fromActivity,
                    AboutFanLevelActivity::class.java
                )
            )
        }
    }

    /**
     * The fetch result is not returned here; it arrives through the events observed in
     * observeViewModel.
     */
    fun requestSnackInfo() {
        viewModel?.fetchFanLevelInfo(streamerId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog uses no frame and the fan level theme, and onCreateDialog passes the same
        // theme to its Dialog.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_FanLevel)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On back press, the default handling runs first and then dismiss is called on this
        // dialog.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                super.onBackPressed()
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAboutSnackBinding.inflate(inflater, container, false)
        // Obtained through interactionSharedViewModel for the listed interaction fragment classes,
        // and resolved at once with .value.
        viewModel = interactionSharedViewModel<LiveSnackViewModel>(
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        ).value

        // The adapter must exist before the observers push data into it, and the observers must
        // exist before the fetch starts.
        setupRecyclerView()
        initAction()
        observeViewModel()

        requestSnackInfo()

        return binding?.root
    }

    override fun onDestroy() {
        // Only adapter positions 0 to 5 are checked, and findViewHolderForAdapterPosition returns
        // null for items not laid out. The loop stops after the first EnableSnackHolder, so at
        // most one countdown is cancelled.
        binding?.recyclerView?.let {
            it.adapter?.itemCount?.let { _ ->
                // Stop the countdown of the first enabled snack among the leading positions
                for (i in 0 until 6) {
                    val holder = it.findViewHolderForAdapterPosition(i)
                    if (holder is SnackAdapter.EnableSnackHolder) {
                        holder.cancelCountDown()
                        break
                    }
                }
            }
        }
        super.onDestroy()
    }

    class SnackSpacingItemDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)

            val margin = 8.intDpToPixels()
            val paddingTop = 14.intDpToPixels()

            // Every item except the last gets an 8dp right gap, so the row has no trailing space.
            if (pos < (parent.adapter as SnackAdapter).itemCount - 1) {
                outRect.right = margin
            }

            // An item that is not CAN_SEND, including any item when snacks is null, gets a 14dp
            // top offset, so sendable snacks sit higher than the rest.
            val isCanSend =
                (parent.adapter as SnackAdapter).let { adapter -> adapter.snacks?.get(pos) }
                    ?.let { item -> item.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_CAN_SEND }
                    ?: false
            if (!isCanSend) {
                outRect.top = paddingTop
            }
        }

        /**
         * Runs on every draw pass and resets each child's layer paint, so a child changes look as
         * soon as its status changes.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            parent.layoutManager ?: return
            for (i in 0 until parent.childCount) {
                if (parent.adapter is SnackAdapter) {
                    val child = parent.getChildAt(i)
                    val index = parent.getChildAdapterPosition(child)

                    val isSent = (parent.adapter as SnackAdapter).let {
                        it.snacks?.get(index)
                    }?.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_SENT

                    if (isSent) {
                        // A saturation of 0 would be full grey and 1 leaves colours unchanged, so
                        // 0.1 makes sent snacks nearly grey.
                        val ma: ColorMatrix = ColorMatrix().apply {
                            // 設置飽和度
                            setSaturation(0.1f)
                        }
                        val paint = Paint().apply {
                            colorFilter = ColorMatrixColorFilter(ma)
                        }
                        child.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
                    } else {
                        // A null paint clears any earlier filter on a recycled view that now shows
                        // an unsent item.
                        child.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Holds the class's simple name, which getLogTag returns.
         */
        private val TAG: String = AboutSnackFragment::class.java.simpleName
        fun getLogTag(): String = TAG

        @JvmStatic
        fun newInstance(id: String, openId: String) = AboutSnackFragment().apply {
            this.streamerId = id
            this.streamerName = openId
        }
    }

}
