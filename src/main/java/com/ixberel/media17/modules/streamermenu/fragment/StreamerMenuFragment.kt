/*
 * Shows the streamer dashboard: the avatar, ID, level with its progress bar, and a grid of stat
 * cards, all filled from shared live view models. Each observer turns a LiveData value into a
 * StreamerMenuItemModel and passes it to updateList. updateList keeps menuItems sorted by type
 * ordinal, with one card per type and an even count. On creation, onCreate reads the display
 * rotation, onViewCreated binds the views, and onActivityCreated starts polling, then builds the
 * adapter and observers, then the RecyclerView. onDestroyView stops the worker and drops the
 * adapter and items, and card and leaderboard clicks are logged and then passed to
 * StreamerMenuListener.
 */
package com.ixberel.media17.modules.streamermenu.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentStreamerMenuDetailBinding
import com.ixberel.media17.di.interactionSharedViewModel
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardViewModel
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.streamermenu.adapter.StreamerMenuAdapter
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType
import com.ixberel.media17.modules.streamermenu.model.StreamerMenuItemModel
import com.ixberel.media17.modules.streamermenu.util.GridItemDecoration
import com.ixberel.media17.modules.streamermenu.util.StreamerMenuUtils

@GenericLogEventPage(page = "Livestream_StreamerDashboard")
class StreamerMenuFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created lazily by initAdapter and set back to null in onDestroyView, so a recreated view
     * gets a fresh adapter over menuItems.
     */
    private var adapter: StreamerMenuAdapter? = null
    /**
     * Set first in onCreate from the display rotation, then changed only in onConfigurationChanged
     * when the orientation really flips.
     */
    private var isLandscape = false
    private lateinit var itemDecoration: GridItemDecoration

    private val liveInteractionViewModel by interactionSharedViewModel<LiveInteractionViewModel>()
    private val leaderBoardViewModel by interactionSharedViewModel<LiveLeaderBoardViewModel>()

    private val liveInteractionModuleViewModel by interactionSharedViewModel<LiveInteractionModuleViewModel>()

    /**
     * Shared by updateList, normalizeItems, the adapter and onClick; cleared in onDestroyView
     * together with the adapter.
     */
    private var menuItems: ArrayList<StreamerMenuItemModel> = arrayListOf()

    /**
     * Only ever set by newInstance and held in a plain field, so a fragment built another way has
     * none; every use goes through ?. and is skipped when null.
     */
    private var listener: StreamerMenuListener? = null


    private var spanCount = 1

    private lateinit var streamerImgV: ImageView
    private lateinit var streamerId: TextView
    private lateinit var streamerLevel: TextView
    private lateinit var streamerProgressbar: ProgressBar
    private lateinit var leaderboardView: ConstraintLayout
    private lateinit var leaderboardInfoView: ImageView
    private lateinit var itemRecyclerView: RecyclerView

    companion object {
        fun newInstance(listener: StreamerMenuListener?): StreamerMenuFragment {
            val fragment = StreamerMenuFragment()
            fragment.listener = listener
            return fragment
        }
    }

    // Drops the NONE placeholder, then pads the list to an even size with a new one
    private fun normalizeItems() {
        val snRankIndex = menuItems.indexOfFirst { it.itemType == StreamerMenuItemType.NONE }
        if (snRankIndex >= 0) {
            menuItems.removeAt(snRankIndex)
        }

        // Example: with ACHIEVEMENT, BOBY_COIN and HOURLY_RANKING the size is 3, so a blank NONE
        // card makes 4. Because the old NONE was removed first, the list never holds more than
        // one.
        if (menuItems.size % 2 == 1) {
            menuItems.add(StreamerMenuItemModel(StreamerMenuItemType.NONE, "", "", "", 0))
        }
    }

    private fun init() {
        leaderboardView.setOnClickListener(this)
        leaderboardInfoView.setOnClickListener(this)

        // With no current user the ID text is set to null and the view shows nothing.
        val userModelCurrent = liveInteractionModuleViewModel.getCurrentUser()
        streamerId.text = userModelCurrent?.openID
        initAdapter()
        initObserver()
    }

    private fun initObserver() {
        // Empty or null thumbnail values are ignored, so the avatar keeps whatever it showed
        // before.
        liveInteractionViewModel.thumbnailData.observe(viewLifecycleOwner) {
            if (!TextUtils.isEmpty(it)) {
                val symbolId = Singleton.getInstance().getCdnUrl(
                    "THUMBNAIL_" + it
                )

                streamerImgV.load(
                    symbolId,
                    R.drawable.noprofilephoto,
                    overrideWidth = 12
                )
            }
        }
        leaderBoardViewModel.levelProgress.observe(viewLifecycleOwner) { progress ->
            streamerLevel.text = "${getString(R.string.lvs_lv)}${progress.level}"
            val isLtr = AppLogic.getInstance().isLtrLayout
            streamerProgressbar.layoutDirection = if (isLtr) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
            // Float division keeps the fraction, so 30 of 120 exp gives 0.25 * 100 = 25 percent.
            // Integer division would give 0 here.
            streamerProgressbar.progress = ((progress.levelCurrentExp.toFloat() / progress.levelTargetExp) * 100).toInt()
        }

        liveInteractionViewModel.achievementLiveData.observe(viewLifecycleOwner) { achievement ->
            if (achievement == null) return@observe
            val itemModel = StreamerMenuItemModel(
                StreamerMenuItemType.ACHIEVEMENT,
                Singleton.formatDecimal(achievement.toFloat()),
                "",
                "",
                0
            )
            updateList(itemModel)
        }

        // Only the current model is used; a null model or rank leaves the list unchanged. The
        // label shows rank + 1, so a rank of 0 displays as 1.
        liveInteractionViewModel.superStarData.observe(viewLifecycleOwner) { (_, modelNow) ->
            val rankNumber = modelNow?.rank ?: return@observe   // 0-based rank
            val itemModel = StreamerMenuItemModel(
                StreamerMenuItemType.HOURLY_RANKING,
                "${getString(R.string.lvs_rank2_newest)}${rankNumber + 1}",
                "",
                if (rankNumber == 0) {
                    getString(R.string.titles_rank1)
                } else {
                    getString(R.string.lvt_rank2_chasing, Singleton.formatDecimal(modelNow.scoreDiff.toFloat()))
                },
                0
            )
            updateList(itemModel)
        }

        leaderBoardViewModel.receiveScore.observerKt(viewLifecycleOwner) { score ->
            if (score == null) return@observerKt
            val itemModel = StreamerMenuItemModel(
                StreamerMenuItemType.BOBY_COIN,
                Singleton.formatDecimal(score.score.toFloat()),
                "/${getString(R.string.lv_received_score_info)}",
                "",
                0
            )
            updateList(itemModel)
        }

        // The snack card is observed only outside streamer mode and when there is no program, so
        // in any other case no SNACK card is ever added to the list.
        if (!liveInteractionModuleViewModel.isStreamerMode && !liveInteractionModuleViewModel.hasProgram()) {
            liveInteractionViewModel.laborRewardData.observe(viewLifecycleOwner) { info ->
                info ?: return@observe
                if (!info.available) return@observe
                // currentRank is shown one-based. The text and progress come from
                // StreamerMenuUtils using the same ranks, currentRank and currentValue.
                val rankCount = info.currentRank + 1
                val remaining = StreamerMenuUtils.getRemainingToMax(
                    info.ranks,
                    info.currentRank,
                    info.currentValue
                )
                val progress = StreamerMenuUtils.getRankProgressPercent(
                    info.ranks,
                    info.currentRank,
                    info.currentValue
                )
                updateList(
                    StreamerMenuItemModel(
                        StreamerMenuItemType.SNACK,
                        "${getString(R.string.live2_snack_rank2)}$rankCount",
                        "",
                        getString(R.string.live2_snack_rank_description, Singleton.formatDecimal(remaining.toFloat())),
                        progress
                    )
                )
            }
        }
    }

    private fun initAdapter() {
        if (adapter == null) {
            // Each card click logs an event tagged with the item type name (for example
            // dashboard_ACHIEVEMENT with prefix current) before notifying the listener.
            adapter = StreamerMenuAdapter(menuItems, object : StreamerMenuAdapter.OnItemClickListener {
                override fun onItemClick(itemType: StreamerMenuItemType, position: Int) {
                    logGenericEvent(
                        GenericLogEventTag.TagBuilder("dashboard_${itemType.name}").prefix("current").build()
                    )

                    listener?.onItemClicked(itemType)
                }
            })
        }
    }


    // Two columns in landscape, one in portrait
    private fun setupRecyclerView() {
        spanCount = if (isLandscape) 2 else 1

        val margin = resources.getDimensionPixelOffset(R.dimen.stream_menu_detail_margin)
        val marginWidth = resources.getDimensionPixelOffset(R.dimen.stream_menu_detail_margin_width)
        val marginHeight = resources.getDimensionPixelOffset(R.dimen.stream_menu_detail_margin_height)

        // itemDecoration is lateinit, so it is only read once a decoration is already attached. On
        // the first call the count is 0 and this step is skipped, which avoids touching an unset
        // field.
        if (itemRecyclerView.itemDecorationCount != 0) {
            itemRecyclerView.removeItemDecoration(itemDecoration)
        }
        // A new layout manager and decoration are built each time because both depend on
        // spanCount.
        itemRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
        itemDecoration = GridItemDecoration(spanCount, margin, marginHeight, marginWidth)
        itemRecyclerView.addItemDecoration(itemDecoration)
        itemRecyclerView.itemAnimator = null
        itemRecyclerView.adapter = adapter
    }

    private fun updateList(item: StreamerMenuItemModel) {
        // Cards are matched by type only, so a new value for an existing type replaces its card
        // and never adds a second one.
        val index = menuItems.indexOfFirst { it.itemType == item.itemType }

        // A new type changes positions, so the list is re-sorted, padded again and fully
        // refreshed. Sorting runs before normalizeItems, so a padding NONE is appended after the
        // sort and stays last until the next new type arrives.
        if (index < 0) {
            menuItems.add(item)
            if (menuItems.size > 1) {
                menuItems.sortBy { it.itemType.ordinal }
            }
            normalizeItems()
            adapter?.notifyDataSetChanged()
        } else {
            // Same type, same position: only that row is refreshed, with payload 2 passed to the
            // adapter.
            menuItems[index] = item
            adapter?.notifyItemChanged(index, 2)
        }
    }

    /**
     * Order matters: init creates the adapter before setupRecyclerView attaches it. Observers may
     * fire first, but they only edit menuItems and notify the adapter, which is already set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        liveInteractionViewModel.startDashboardPolling()
        init()
        setupRecyclerView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            val rotation = newConfig.orientation

            // Rebuilding happens only on a real change between portrait and landscape; other
            // configuration changes leave the grid as it is.
            if (rotation == Configuration.ORIENTATION_PORTRAIT) {
                if (isLandscape) {
                    isLandscape = false
                    setupRecyclerView()
                }
            } else if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isLandscape) {
                    isLandscape = true
                    setupRecyclerView()
                }
            }
        } catch (ex: java.lang.Exception) {
            LogDog.logThrowable(ex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rotation = activity?.windowManager?.defaultDisplay?.rotation
        // Only ROTATION_0 and ROTATION_180 count as portrait. Any other rotation, or no activity
        // at all (rotation null), starts the fragment in landscape.
        isLandscape = (rotation == null || rotation != Surface.ROTATION_0) && (rotation == null || rotation != Surface.ROTATION_180)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentStreamerMenuDetailBinding = FragmentStreamerMenuDetailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with startDashboardPolling in onActivityCreated.
        liveInteractionViewModel.destroyDashboardWorker()
        adapter = null
        menuItems.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        streamerImgV = view.findViewById(R.id.streamer_imgv)
        streamerId = view.findViewById(R.id.streamer_id)
        streamerLevel = view.findViewById(R.id.streamer_level)
        streamerLevel = view.findViewById(R.id.streamer_level)
        leaderboardView = view.findViewById(R.id.leaderboard_view)
        leaderboardInfoView = view.findViewById(R.id.leaderboard_info_img)
        itemRecyclerView = view.findViewById(R.id.streamer_menu_item_recyclerview)
        streamerProgressbar = view.findViewById(R.id.level_progressbar)
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View?) {
        when (view) {
            leaderboardView -> {
                logGenericEvent(GenericLogEventTag.TagBuilder("dashboard_leaderboard").prefix("current").build())

                listener?.onItemClicked(StreamerMenuItemType.LEADERBOARD)
            }
            leaderboardInfoView -> {
                logGenericEvent(GenericLogEventTag.TagBuilder("dashboard_leaderboard_info").prefix("current").build())

                // The blank NONE padding is left out, so the listener gets only the real card
                // types, in list order.
                val types = menuItems
                    .filter { it.itemType != StreamerMenuItemType.NONE }
                    .map { it.itemType }
                // In streamer mode with no program, SNACK is added to the types even though the
                // snack observer never runs in that mode.
                listener?.onTypesSelected(
                    types = if (liveInteractionModuleViewModel.isStreamerMode && !liveInteractionModuleViewModel.hasProgram()) {
                        types.plus(StreamerMenuItemType.SNACK)
                    } else {
                        types
                    }
                )
            }
        }
    }

    interface StreamerMenuListener {
        fun onTypesSelected(types: List<StreamerMenuItemType>)
        fun onItemClicked(itemType: StreamerMenuItemType)
    }
}
