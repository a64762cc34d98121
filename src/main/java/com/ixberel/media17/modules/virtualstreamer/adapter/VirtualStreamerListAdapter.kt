/*
 * Feeds a RecyclerView grid of virtual-streamer entries from a list of TabModel items. Each item
 * maps to one of several view types (carousel banner, divider, title, PK group, group-call banner
 * and two streamer card styles) and is bound by a matching helper. replaceTabModels and
 * appendTabModels update the list together with a parallel list of column indexes, which later
 * decides each card's side padding, and then refresh the whole adapter. For streamer cards,
 * bindStreamer first measures the cell, then either handles a dim/undim payload sent by
 * applyDimmed or runs a fixed sequence of binders that each reset and then set their own views.
 * Only the position given to setHighlightedPosition gets an inline video view, and taps and binds
 * of the last position are reported through the listener.
 */
package com.ixberel.media17.modules.virtualstreamer.adapter

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.HolderSectionGroupStreamItemBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.common.ui.LiveModelVideoView
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView
import com.ixberel.media17.modules.hotlivev2.viewholder.GroupStreamSectionItemHolder
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment
import com.ixberel.media17.modules.incentive.energyrank.util.EnergyRankResMap
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.virtualstreamer.view.PKGridViewHolder
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.animation.AnimationView
import java.text.DecimalFormat

/**
 * context is only used during construction, to read the display size. listener receives every
 * press and the last-item callback; while it is null those events are dropped.
 */
class VirtualStreamerListAdapter(
    context: Context,
    var listener: HomeLiveAdapter.HomeLiveAdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Shared by all instances and groups digits with no decimals, so under an English default
         * locale 1234567 becomes "1,234,567".
         */
        private val numberFormat = DecimalFormat("###,###,###")
    }

    /**
     * True while cards should be dimmed. It blocks animated VIP frames in bindVipFrame and decides
     * which payload applyDimmed sends.
     */
    private var dimmed = false
    /**
     * Backing list for every position. getItemViewType and all binders index into it directly, so
     * it must stay in step with columnIndexes and with the notifications sent.
     */
    internal val tabModels: ArrayList<TabModel> = ArrayList<TabModel>()
    /**
     * Filled once in init from the default display. widthPixels drives all card and banner sizing
     * and stays 0 if the window service is unavailable.
     */
    private val displayMetrics = DisplayMetrics()
    /**
     * Compared case-insensitively with "Suggestion" in bindLabel to decide whether label text is
     * shown on hot live v2 cards.
     */
    internal var source = ""
    /**
     * Switches hot live v2 styling on through isHotLiveV2Page. It must be non-null before a PK
     * view holder is created, because onCreateViewHolder dereferences it with !!.
     */
    internal var pageType: VirtualStreamerTabFragment.PageType? = VirtualStreamerTabFragment.PageType.HotOptLabel
    private var showEnergyRank = false
    /**
     * Holds one entry per position and is built by updateColumnIndexes. measureItem reads it to
     * alternate padding between the two grid columns.
     */
    private val columnIndexes = ArrayList<Int>()
    /**
     * -1 matches no adapter position, so no card shows inline video until setHighlightedPosition
     * is called. The setter sends no notification, so the new value only takes effect when the
     * item is next bound.
     */
    private var highlightedPosition = -1

    // ── ViewHolders ──────────────────────────────────────────────────────────

    class StreamerViewHolder(v: View) : AbstractViewHolder(v) {
        /**
         * Serves both streamer card layouts. Each view is declared non-null, so Kotlin's null
         * check on the platform-typed findViewById result fails construction if either layout
         * lacks one of these ids.
         */
        val root: View = v
        val coverImage: ImageView = v.findViewById(com.ixberel.media17.R.id.image)
        val openIdText: TextView = v.findViewById(R.id.openIdText)
        val regionText: TextView = v.findViewById(R.id.regionText)
        val badgeText: TextView = v.findViewById(R.id.badgeText)
        val liveBadgeAnim: LottieAnimationView = v.findViewById(R.id.liveBadgeAnim)
        val liveBadgeView: View = v.findViewById(R.id.liveBadgeView)
        val achievementText: TextView = v.findViewById(R.id.achievementText)
        val vipFrame: FrameLayout = v.findViewById(R.id.vipFrame)
        val replayBadgeView: View = v.findViewById(R.id.replayBadge)
        val replayBadgeText: TextView = v.findViewById(R.id.replayBadgeText)
        val reminderLayout: LinearLayout = v.findViewById(R.id.reminderLayout)
        val reminderLabel: TextView = v.findViewById(R.id.reminderLabel)
        val reminderTime: TextView = v.findViewById(R.id.reminderTime)
        val entryIcon: ImageView = v.findViewById(R.id.entryIcon)
        val videoContainer: FrameLayout = v.findViewById(R.id.videoContainer)
        val coverOverlay: FrameLayout = v.findViewById(R.id.coverOverlay)
        val coverShade: View = v.findViewById(R.id.coverShade)
        val pkBadgeIcon: ImageView = v.findViewById(R.id.pkBadgeIcon)
        val cardBackground: ImageView = v.findViewById(R.id.card_background)
        val achievementLayout: LinearLayout = v.findViewById(R.id.achievementLayout)
        val achievementValue: TextView = v.findViewById(R.id.achievementValue)
        val achievementAnim: LottieAnimationView = v.findViewById(R.id.achievementAnim)
        val achievementShade: View = v.findViewById(R.id.achievementShade)
        val nextReminderLayout: LinearLayout = v.findViewById(R.id.next_reminder_layout)
        val nextReminderLabel: TextView = v.findViewById(R.id.next_reminder_label)
        val nextReminderTime: TextView = v.findViewById(R.id.next_reminder_time)
        val coverBadgeIcon: ImageView = v.findViewById(R.id.coverBadgeIcon)
        val openIdAltText: TextView = v.findViewById(R.id.openIdAltText)
        val roundedCorner: InvertedRoundedView = v.findViewById(R.id.rounded_corner)
        val labelLayout: LinearLayout = v.findViewById(R.id.labelLayout)
        val labelText: TextView = v.findViewById(R.id.labelText)
        val topIcon: ImageView = v.findViewById(R.id.top_icon)
        val pkIcon: ImageView = v.findViewById(R.id.pk_icon)
        val pkCoverIcon: ImageView = v.findViewById(R.id.pk_cover_icon)
        val groupLayout: LinearLayout = v.findViewById(R.id.groupLayout)
        /**
         * Looked up inside groupLayout rather than the whole item, so the id only has to exist
         * under that container; the same applies to groupInfoText.
         */
        val groupAnim: LottieAnimationView = groupLayout.findViewById(R.id.groupAnim)
        val groupInfoLayout: LinearLayout = v.findViewById(R.id.group_info_layout)
        val groupInfoText: TextView = groupInfoLayout.findViewById(R.id.group_info_text)
        val topicsView: DynamicHashtagView = v.findViewById(R.id.topics_view)
        val energyRankLayout: LinearLayout = v.findViewById(R.id.energy_rank_layout)
        val energyRankIcon: ImageView = v.findViewById(R.id.energy_rank_icon)
        val energyRankText: TextView = v.findViewById(R.id.energy_rank_text)
        val energyRankSection: LinearLayout = v.findViewById(R.id.energyRankSection)
        val energyRankSectionIcon: ImageView = v.findViewById(R.id.energyRankSectionIcon)
        val energyRankSectionText: TextView = v.findViewById(R.id.energyRankSectionText)

        /**
         * Inflates with attachToRoot false; RecyclerView attaches the item view itself.
         */
        constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        )

        val context: Context get() = itemView.context
    }

    class CarouselBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view
        val bannerView: BannerView = view.findViewById(R.id.banner_view)

        constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        )

        val context: Context get() = root.context
    }

    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The whole inflated view is the divider, and bindDivider only sets its visibility.
         */
        val divider: View = view

        constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        )
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view
        val titleText: TextView = view.findViewById(R.id.titleText)

        constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        )

        val context: Context get() = itemView.context
    }

    class GroupCallBannerViewHolder(view: View) : AbstractViewHolder(view) {
        /**
         * Nullable, so a layout without this image makes bindGroupCallBanner skip both image
         * loading and click setup.
         */
        val iconView: ImageView? = view.findViewById(R.id.group_call_banner_image)

        constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        )
    }

    // ── Init ─────────────────────────────────────────────────────────────────

    init {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)
            ?.let { it.defaultDisplay.getMetrics(displayMetrics) }
        this.highlightedPosition = -1
    }

    // ── Data helpers ─────────────────────────────────────────────────────────

    val allTabModels: List<TabModel>
        get() = tabModels

    /**
     * Returns the stream's achievement value only for streamer card types 1 and 3 whose stream
     * status is 2. Banners, titles, dividers, PK items and any other status give -1. A position
     * outside the list throws from the list access.
     */
    fun getItemAchievementValue(position: Int): Long {
        val tabModel = tabModels[position]
        if (tabModel != null &&
            (getItemViewType(position) == 1 || getItemViewType(position) == 3) &&
            tabModel.streams != null && tabModel.streams.status == 2
        ) {
            return tabModel.streams.achievementValue
        }
        return -1L
    }

    /**
     * Only notifies when the value actually changes, because force is false.
     */
    fun setDimmed(dimmed: Boolean) = applyDimmed(dimmed, false)

    /**
     * Notifies every position with payload 0 when dimming and 1 when undimming. handlePayload
     * turns 0 into a VIP frame rebind and 1 into a VIP frame rebind plus a video refresh. force
     * re-sends the payload even when the state is unchanged. Any exception thrown while notifying
     * is logged and swallowed.
     */
    fun applyDimmed(dimmed: Boolean, force: Boolean) {
        try {
            if (this.dimmed != dimmed || force) {
                this.dimmed = dimmed
                notifyItemRangeChanged(0, itemCount, if (this.dimmed) 0 else 1)
            }
        } catch (e: Exception) {
            LogDog.ex(e)
            Logs.e(e)
        }
    }

    /**
     * A null or empty list is ignored and the current items stay. Otherwise items and column
     * indexes are rebuilt from scratch. The items must be added before updateColumnIndexes runs,
     * because it reads view types from this.tabModels.
     */
    fun replaceTabModels(tabModels: List<TabModel>?) {
        if (ArrayUtils.isCollectionEmpty(tabModels)) return
        this.tabModels.clear()
        this.tabModels.addAll(tabModels!!)
        // Clearing makes updateColumnIndexes start at position 0, which keeps the indexes aligned
        // with the new list.
        columnIndexes.clear()
        updateColumnIndexes(tabModels)
        notifyDataSetChanged()
    }

    /**
     * Read during the next bind; nothing is notified here. The same holds for setPageType,
     * setHighlightedPosition and setSource.
     */
    fun setShowEnergyRank(show: Boolean) {
        showEnergyRank = show
    }

    fun setPageType(pageType: VirtualStreamerTabFragment.PageType?) {
        this.pageType = pageType
    }

    fun setHighlightedPosition(position: Int) {
        highlightedPosition = position
    }

    fun setSource(source: String) {
        this.source = source
    }

    /**
     * Adds after the current items. updateColumnIndexes continues from the existing last column,
     * so a row split across two pages keeps alternating its padding. Empty input is ignored.
     */
    fun appendTabModels(tabModels: List<TabModel>?) {
        if (ArrayUtils.isCollectionEmpty(tabModels)) return
        this.tabModels.addAll(tabModels!!)
        updateColumnIndexes(tabModels)
        notifyDataSetChanged()
    }

    // ── Adapter overrides ─────────────────────────────────────────────────────

    override fun getItemCount(): Int = ArrayUtils.collectionSize(tabModels)

    /**
     * The divider and title flags take precedence over type, and a null type falls back to the
     * regular streamer card (1). The type is matched by its name. Any other name becomes the 2x2
     * card (3) when the stream's gridStyle is Two_x_Two, and 1 otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        val tabModel = tabModels[position]
        if (tabModel.isDivider) return 2
        if (tabModel.isTitle) return 4
        val typeKey = tabModel.type ?: return 1
        return when (typeKey.name) {
            "CAROUSEL_BANNER" -> 0
            "PK" -> 5
            "GROUP_CALL_BANNER" -> 7
            else -> if (tabModel.streams != null &&
                tabModel.streams.gridStyle == LiveModel.GridStyle.Two_x_Two) 3 else 1
        }
    }

    /**
     * Full binds go through the payload overload with an empty list, so every binder treats them
     * as complete rebinds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    /**
     * Types 3 and the default both build StreamerViewHolder, from different layouts, so the two
     * card styles share one set of binders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> CarouselBannerViewHolder(R.layout.holder_carousel_banner_view, parent)
            2 -> DividerViewHolder(R.layout.holder_section_divider_item, parent)
            3 -> StreamerViewHolder(R.layout.holder_grid_streamer_item, parent)
            4 -> TitleViewHolder(R.layout.holder_section_title_item, parent)
            // PKGridViewHolder needs pageType and the listener at creation time, so a null
            // pageType throws here.
            5 -> PKGridViewHolder.createViewHolder(parent, pageType!!, listener)
            6 -> GroupStreamSectionItemHolder(
                HolderSectionGroupStreamItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            7 -> GroupCallBannerViewHolder(R.layout.holder_group_call_banner, parent)
            else -> StreamerViewHolder(R.layout.holder_grid_streamer_4_item, parent)
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Guards against binding while the list is empty.
        if (ArrayUtils.isCollectionEmpty(tabModels)) return
        val tabModel = tabModels[position] ?: return
        // Dispatches on the holder's class rather than the view type, and any holder class not
        // listed throws IllegalStateException.
        when (holder) {
            is StreamerViewHolder -> bindStreamer(holder, tabModel, position, payloads)
            is CarouselBannerViewHolder -> bindCarousel(holder, tabModel, position, payloads)
            is DividerViewHolder -> bindDivider(holder, payloads)
            is TitleViewHolder -> bindTitle(holder, tabModel, position, payloads)
            is PKGridViewHolder -> {
                // The position is written into the model's yIndex before bindPkGroup reads the
                // model.
                tabModel.yIndex = position
                holder.bindPkGroup(tabModel)
            }
            is GroupStreamSectionItemHolder -> {
                // The cover key is the stream thumbnail with the THUMBNAIL_ prefix, the same CDN
                // key scheme the streamer covers use.
                val cdnUrl = Singleton.getInstance()
                    .getCdnUrl("THUMBNAIL_" + tabModel.streams.thumbnail)
                holder.loadCover(cdnUrl)
                holder.bind(tabModel.groupStreamInfo, position)
            }
            is GroupCallBannerViewHolder -> bindGroupCallBanner(holder, position)
            else -> throw IllegalStateException("Unexpected holder type.")
        }
        // Fires on every bind of the last position, including payload-only rebinds from
        // applyDimmed, so the listener can receive it several times for the same position.
        if (position == itemCount - 1) {
            listener?.onLastItemReached(position)
        }
    }

    // ── Binding helpers ───────────────────────────────────────────────────────

    private fun bindCarousel(
        holder: CarouselBannerViewHolder,
        tabModel: TabModel,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Payload rebinds leave the banner untouched; only full binds rebuild it.
        if (ArrayUtils.isCollectionNotEmpty(payloads)) return
        val horizontalOffset = holder.context.resources
            .getDimensionPixelSize(R.dimen.item_margin_double_horizontal)
        val bottomOffset = holder.context.resources
            .getDimensionPixelSize(R.dimen.item_vertical_offset)
        val displayWidth = displayMetrics.widthPixels
        // -2 is WRAP_CONTENT. The height is replaced below with a size derived from the padded
        // width.
        val layoutParams = FrameLayout.LayoutParams(-2, -2)
        layoutParams.setMargins(0, 0, 0, bottomOffset)
        holder.root.layoutParams = layoutParams
        holder.root.setPadding(horizontalOffset, 0, horizontalOffset, 0)
        // Example: with displayWidth 1080 and horizontalOffset 32, scaleForRatio6To17 receives
        // 1016, which is the width left inside the padding.
        holder.root.layoutParams.height =
            Singleton.getInstance().scaleForRatio6To17(displayWidth - horizontalOffset * 2)
        // The size is applied before these checks, so an item without banners still takes up the
        // banner's space.
        if (tabModel.carouselBanners == null) return
        val carouselBanners = tabModel.carouselBanners!!
        if (ArrayUtils.isCollectionEmpty(carouselBanners.banners)) return
        // A new pager adapter is created on each full bind. Clicks report BANNER with the tapped
        // banner and this item's adapter position.
        val bannerPagerAdapter = BannerPagerAdapter(holder.context, carouselBanners.banners)
        bannerPagerAdapter.setListener(object : BannerPagerAdapter.BannerPagerAdapterListener {
            override fun onBannerClick(
                adapter: PagerAdapter, index: Int, banner: BannerData.Banners
            ) {
                listener?.onItemPress(
                    HomeLiveAdapter.HomeLiveAdapterListener.PressType.BANNER,
                    banner,
                    position
                )
            }
        })
        holder.bannerView.setBannerLayoutVisible(View.VISIBLE)
        holder.bannerView.hideIndicator()
        // scrollInterval is multiplied by 1000 before it is passed on, so a value of 5 becomes
        // 5000.
        holder.bannerView.setBannerInterval(carouselBanners.scrollInterval * 1000)
        holder.bannerView.setAdapter(bannerPagerAdapter)
        holder.bannerView.startAutoSlide()
    }

    private fun bindDivider(holder: DividerViewHolder, payloads: MutableList<Any>?) {
        // Payload rebinds skip the divider; full binds make it visible.
        if (ArrayUtils.isCollectionNotEmpty(payloads)) return
        holder.divider.visibility = View.VISIBLE
    }

    private fun bindTitle(
        holder: TitleViewHolder,
        tabModel: TabModel,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Payload rebinds skip titles. On full binds, status 2 selects the official clips title
        // and any other status selects the preview title.
        if (ArrayUtils.isCollectionNotEmpty(payloads)) return
        holder.root.visibility = View.VISIBLE
        val streams = tabModel.streams
        holder.titleText.text = holder.context.getText(
            if (streams.status != 2) R.string.home_live_preview_title
            else R.string.home_live_official_clips_title
        )
        // Hot live v2 pages restyle the title. Preview titles that are not at position 0 get the
        // group_stream_title_margin_top margin; clips titles and a preview title at position 0 get
        // 8dp.
        if (isHotLiveV2Page) {
            val layoutParams = holder.titleText.layoutParams as LinearLayout.LayoutParams
            val resources = holder.titleText.context.resources
            if (streams.status != 2 && position != 0) {
                layoutParams.topMargin =
                    resources.getDimensionPixelOffset(R.dimen.group_stream_title_margin_top)
            } else {
                layoutParams.topMargin = CalculationUtil.dpToPx(8.0f, holder.context)
            }
            layoutParams.bottomMargin = 0
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is drawn at 16sp.
            holder.titleText.setTextSize(2, 16.0f)
        }
    }

    private fun bindGroupCallBanner(holder: GroupCallBannerViewHolder, position: Int) {
        // Clicks report GROUP_CALL_BANNER with no item and the adapter position captured at bind
        // time.
        holder.iconView?.let { iconView ->
            holder.loadResourceSizedScaled(
                iconView,
                GroupCallUtils.flagResId,
                null,
                null,
                null,
                10
            )
            iconView.setOnClickListener { v -> onGroupCallBannerClick(position, v) }
        }
    }

    private fun bindStreamer(
        holder: StreamerViewHolder,
        tabModel: TabModel,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // A model without streams returns before any view is touched.
        if (holder.context == null) return
        val streams = tabModel.streams ?: return
        // Status 2 is the case this adapter treats specially throughout: it decides titles, VIP
        // frames, achievement badges and card heights.
        val isPrivateLive = streams.status == 2
        // Layout style: 0/1 for the regular grid, 2/3 for the hot live v2 grid
        val statusType = when {
            isPrivateLive && isHotLiveV2Page -> 2
            isHotLiveV2Page -> 3
            isPrivateLive -> 0
            else -> 1
        }
        // Measuring runs before the payload check, so partial rebinds also re-apply padding and
        // item height.
        val measurements = measureItem(holder, position, statusType, isPrivateLive)
        val videoWidth = measurements.first
        val videoHeight = measurements.second

        // A non-empty payload list means a dim/undim refresh, which updates only the VIP frame and
        // video.
        if (!ArrayUtils.isCollectionEmpty(payloads)) {
            handlePayload(holder, tabModel, position, payloads!!, streams, videoWidth, videoHeight)
            return
        }

        // Without userInfo the full bind stops here, after measurement has already been applied.
        val userInfo = streams.userInfo ?: return
        // These three badges are hidden on every full bind, and no code in this adapter makes them
        // visible again.
        hideOverlays(holder)
        bindCardBackground(holder, position)
        bindCover(holder, position, tabModel, statusType, userInfo)
        bindOpenId(holder, position, streams, statusType, userInfo)
        bindEnergyRankSection(holder, streams, statusType)
        val groupInfo = tabModel.groupStreamInfo
        bindRegion(holder, streams, statusType, groupInfo)
        bindLabel(holder, streams, isPrivateLive, statusType, groupInfo)
        bindReminder(holder, streams, statusType)
        updateFrameVisibility(holder, position)
        bindPk(holder, streams)
        bindEntryIcon(holder, streams, groupInfo)
        bindGroupCallInfo(holder, statusType, groupInfo)
        bindVipAndVideo(holder, position, tabModel, statusType, videoWidth, videoHeight)
    }

    private fun handlePayload(
        holder: StreamerViewHolder,
        tabModel: TabModel,
        position: Int,
        payloads: MutableList<Any>,
        streams: LiveModel,
        videoWidth: Int,
        videoHeight: Int
    ) {
        // Only the first payload is read, and it must be an Int. 0 rebinds the VIP frame, where
        // the dimmed flag drops any animation. 1 also refreshes inline video, whatever the card's
        // statusType. Other values do nothing.
        when (payloads[0] as Int) {
            0 -> bindVipFrame(holder, videoWidth, videoHeight, tabModel.streams, holder.context)
            1 -> {
                bindVipFrame(holder, videoWidth, videoHeight, streams, holder.context)
                updateVideoView(holder, position, tabModel)
            }
        }
    }

    private fun hideOverlays(holder: StreamerViewHolder) {
        holder.badgeText.visibility = View.GONE
        holder.replayBadgeText.visibility = View.GONE
        holder.pkBadgeIcon.visibility = View.GONE
    }

    private fun bindVipAndVideo(
        holder: StreamerViewHolder,
        position: Int,
        tabModel: TabModel,
        statusType: Int,
        videoWidth: Int,
        videoHeight: Int
    ) {
        val streams = tabModel.streams
        // On full bind, only regular-grid cards with status 2 (statusType 0) get a VIP frame, and
        // only regular-grid cards get inline video. Hot live v2 cards (statusType 2 and 3) get
        // neither here.
        if (statusType == 0) {
            bindVipFrame(holder, videoWidth, videoHeight, streams, holder.context)
        }
        if (statusType == 0 || statusType == 1) {
            updateVideoView(holder, position, tabModel)
        }
    }

    private fun bindEntryIcon(
        holder: StreamerViewHolder,
        streams: LiveModel,
        groupInfo: GroupCallInfo?
    ) {
        // The entry icon is shown only when a URL exists and the item has no group-call info.
        holder.entryIcon.visibility = View.GONE
        if (!TextUtils.isEmpty(streams.entryIconURL) && groupInfo == null) {
            holder.entryIcon.visibility = View.VISIBLE
            holder.loadUrlSized(holder.entryIcon, streams.entryIconURL, null, null)
        }
    }

    private fun updateFrameVisibility(holder: StreamerViewHolder, position: Int) {
        holder.vipFrame.visibility = View.VISIBLE
        // The 2x2 card hides the VIP frame container; every other card shows it.
        if (getItemViewType(position) == 3) {
            holder.vipFrame.visibility = View.GONE
        }
    }

    private fun bindCardBackground(holder: StreamerViewHolder, position: Int) {
        holder.topIcon.visibility = View.VISIBLE
        // The top shade drawable depends on whether the card is 2x2.
        val imageRes = if (getItemViewType(position) == 3)
            R.drawable.streamer_top_shade_2x2
        else
            R.drawable.fake_cover_shade_top_hotlive
        holder.cardBackground.setBackgroundResource(imageRes)
        // The same margin is set on all four sides by changing the existing layout params in
        // place.
        val margin = holder.cardBackground.context.resources
            .getDimensionPixelOffset(R.dimen.grid_style3_card_margin)
        (holder.cardBackground.layoutParams as FrameLayout.LayoutParams)
            .setMargins(margin, margin, margin, margin)
        holder.roundedCorner.visibility = View.VISIBLE
    }

    private fun bindCover(
        holder: StreamerViewHolder,
        position: Int,
        tabModel: TabModel,
        statusType: Int,
        userInfo: UserModel
    ) {
        val streams = tabModel.streams
        // The cover badge is hidden by default and shown again only for statusType 3.
        holder.coverBadgeIcon.visibility = View.GONE
        val coverUrl = Singleton.getInstance()
            .getCdnUrl("THUMBNAIL_" + userInfo.picture)
        // Regular-grid cards show the user picture, while hot live v2 status 2 cards show the
        // stream thumbnail with the 2x2 preview placeholder.
        when (statusType) {
            0, 1 -> holder.loadUrlWithPlaceholderOnly(holder.coverImage, coverUrl, R.drawable.no_people)
            2 -> {
                val thumbnailUrl = Singleton.getInstance()
                    .getCdnUrl("THUMBNAIL_" + streams.thumbnail)
                holder.loadUrlWithPlaceholderOnly(
                    holder.coverImage, thumbnailUrl, R.drawable.preview_holder_2x2
                )
            }
            // Hot live v2 cards without status 2 show the user picture twice, as the badge image
            // and as the center-cropped cover; 25 is passed to the loader as given.
            3 -> {
                holder.coverBadgeIcon.visibility = View.VISIBLE
                holder.loadUrlWithPlaceholderDefault(
                    holder.coverBadgeIcon, coverUrl, R.drawable.user_select_grid_end
                )
                holder.loadUrlSizedCornerPlaceholder(
                    holder.coverImage,
                    coverUrl,
                    R.drawable.image_loading_default,
                    null,
                    CustomScaleType.CenterCrop,
                    null,
                    null,
                    25
                )
            }
        }
        // Cover taps report IMAGE with the whole TabModel and the adapter position captured at
        // bind time.
        holder.coverImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemPress(
                    HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE,
                    tabModel,
                    position
                )
            }
        })
    }

    private fun bindOpenId(
        holder: StreamerViewHolder,
        position: Int,
        streams: LiveModel,
        statusType: Int,
        userInfo: UserModel
    ) {
        holder.openIdText.visibility = View.GONE
        holder.openIdAltText.visibility = View.GONE
        // statusType 3 uses the alternate open-ID view and every other statusType the standard
        // one; both are hidden first so only one is shown.
        when (statusType) {
            0, 1, 2 -> {
                holder.openIdText.visibility = View.VISIBLE
                holder.openIdText.text = userInfo.openID
                // Reports MESSAGE with the LiveModel, rather than the TabModel that cover taps
                // send.
                holder.openIdText.setOnClickListener {
                    onOpenIdClick(streams, position, it)
                }
            }
            3 -> {
                holder.openIdAltText.visibility = View.VISIBLE
                holder.openIdAltText.text = userInfo.openID
                holder.openIdAltText.setOnClickListener {
                    onOpenIdAltClick(streams, position, it)
                }
            }
        }
    }

    private fun bindRegion(
        holder: StreamerViewHolder,
        streams: LiveModel,
        statusType: Int,
        groupInfo: GroupCallInfo?
    ) {
        // Shown by default, then hidden for statusType 3 and by the two overrides after the
        // switch.
        holder.regionText.visibility = View.VISIBLE
        when (statusType) {
            0, 1, 2 -> {
                // 0 is a fully transparent color int, which clears any background left from
                // earlier binds.
                holder.regionText.setBackgroundColor(0)
                holder.regionText.text =
                    AppLogic.getLocalizedString(holder.context, streams.region, "")
                holder.regionText.setTextColor(
                    ContextCompat.getColor(holder.regionText.context, R.color.region_text_white)
                )
            }
            3 -> holder.regionText.visibility = View.GONE
        }
        // PK items, and group-call items on hot live v2 pages, hide the region after the switch
        // and override what it set.
        if (streams.pkInfo != null) holder.regionText.visibility = View.GONE
        if (isHotLiveV2Page && groupInfo != null) holder.regionText.visibility = View.GONE
    }

    private fun bindLabel(
        holder: StreamerViewHolder,
        streams: LiveModel,
        isPrivateLive: Boolean,
        statusType: Int,
        groupInfo: GroupCallInfo?
    ) {
        // Every label-area view starts hidden, so each bind shows at most what the branches below
        // choose.
        holder.liveBadgeView.visibility = View.GONE
        holder.achievementLayout.visibility = View.GONE
        holder.coverShade.visibility = View.GONE
        holder.achievementShade.visibility = View.GONE
        holder.replayBadgeView.visibility = View.GONE
        holder.labelLayout.visibility = View.GONE
        holder.groupLayout.visibility = View.GONE
        holder.energyRankLayout.visibility = View.GONE

        when (statusType) {
            0 -> {
                // The streamer type is compared to the REPLAY ordinal. Replays get only the cover
                // shade; live streams get the animated live badge and the formatted achievement
                // count.
                if (streams.streamerType == LiveModel.StreamerType.REPLAY.ordinal) {
                    holder.coverShade.visibility = View.VISIBLE
                } else {
                    holder.liveBadgeView.visibility = View.VISIBLE
                    playLottie(holder.liveBadgeAnim, R.raw.live_badge)
                    holder.achievementText.text = numberFormat.format(streams.achievementValue)
                }
            }
            // Precedence for hot live v2 cards is energy rank, then the group-call badge, then the
            // suggestion label, then the achievement badge, and only the first matching branch
            // shows anything. For statusType 2 with showEnergyRank on, the energy rank branch
            // always wins, because isPrivateLive is true there.
            2, 3 -> {
                var labelText = ""
                // displaylabel is used when non-empty. Otherwise the label token is converted
                // through I18nTokenUtils; with no labelInfo the text stays empty and the label
                // branch is skipped.
                if (streams.labelInfo != null) {
                    labelText = if (!TextUtils.isEmpty(streams.labelInfo.displaylabel))
                        streams.labelInfo.displaylabel
                    else
                        I18nTokenUtils.toSpanned(streams.labelInfo.label).toString()
                }
                when {
                    showEnergyRank && isPrivateLive -> bindEnergyRank(
                        holder.energyRankLayout,
                        holder.energyRankIcon,
                        holder.energyRankText,
                        streams.userInfo.energyRank,
                        streams.userInfo.hasEnergyRankData()
                    )
                    groupInfo != null -> {
                        holder.groupLayout.visibility = View.VISIBLE
                        playLottie(holder.groupAnim, R.raw.done_badge_maxliveview)
                    }
                    // The label is shown only when the source is "Suggestion" in any letter case.
                    !TextUtils.isEmpty(labelText) &&
                    source.equals("Suggestion", ignoreCase = true) -> {
                        holder.labelText.text = labelText
                        holder.labelLayout.visibility = View.VISIBLE
                    }
                    // Reached for status 2 only when showEnergyRank is off and the item has no
                    // group-call info. Replays get a shade instead of the badge.
                    streams.status == 2 -> {
                        if (streams.streamerType == LiveModel.StreamerType.REPLAY.ordinal) {
                            holder.achievementShade.visibility = View.VISIBLE
                        } else {
                            holder.achievementLayout.visibility = View.VISIBLE
                            playLottie(holder.achievementAnim, R.raw.done_badge_maxliveview)
                            // Formatted with the shared pattern, so 1234567 shows as 1,234,567
                            // under an English locale.
                            holder.achievementValue.text =
                                numberFormat.format(streams.achievementValue)
                        }
                    }
                }
            }
        }
    }

    private fun bindPk(holder: StreamerViewHolder, streams: LiveModel) {
        holder.pkCoverIcon.visibility = View.GONE
        holder.pkIcon.visibility = View.GONE
        if (streams.pkInfo == null) return
        // The horizontal icon is used when the configured displayIconType equals the default mode,
        // and the vertical one otherwise.
        holder.pkIcon.setImageResource(
            if (PKConfiguration.getSharedInstance().pkConfig.displayIconType ==
                PKConfiguration.getSharedInstance().defaultMode
            ) R.drawable.icon_pk_horizontal else R.drawable.icon_pk_vertical
        )
        // The opponent is looked up by this stream's userID. When found, their picture becomes the
        // small PK cover.
        val otherPlayer = streams.pkInfo.findOtherPlayer(streams.userID)
        if (otherPlayer != null) {
            val pkPlayerCover = Singleton.getInstance()
                .getCdnUrl("THUMBNAIL_" + otherPlayer.picture)
            holder.loadUrlWithPlaceholderDefault(holder.pkCoverIcon, pkPlayerCover, R.drawable.mini_live_profile_holder)
            holder.pkCoverIcon.visibility = View.VISIBLE
        }
        // The PK icon is shown even when no opponent is found.
        holder.pkIcon.visibility = View.VISIBLE
    }

    private fun bindReminder(
        holder: StreamerViewHolder,
        streams: LiveModel,
        statusType: Int
    ) {
        // Only statusType 1 and 3 can show a reminder, each in its own layout; types 0 and 2 keep
        // both hidden.
        holder.reminderLayout.visibility = View.GONE
        holder.nextReminderLayout.visibility = View.GONE
        when (statusType) {
            1 -> {
                // Only positive timestamps count. The seconds value is multiplied by 1000, so 90
                // becomes 90000, and then formatted with the date_format pattern. An empty
                // formatted result keeps the layout hidden.
                if (streams.nextReminder != null && streams.nextReminder.timestamp > 0L) {
                    val reminderMs = streams.nextReminder.timestamp * 1000L
                    val timeText = DateUtils.formatRelativeTime(
                        holder.context.getString(R.string.date_format),
                        reminderMs
                    )
                    if (!TextUtils.isEmpty(timeText)) {
                        holder.reminderLayout.visibility = View.VISIBLE
                        holder.reminderLabel.text =
                            holder.context.getString(R.string.next_reminder) + " "
                        holder.reminderTime.text = timeText
                    }
                }
            }
            // Same rules as statusType 1, applied to the hot live v2 layout's own reminder views.
            3 -> {
                if (streams.nextReminder != null && streams.nextReminder.timestamp > 0L) {
                    val reminderMs = streams.nextReminder.timestamp * 1000L
                    val timeText = DateUtils.formatRelativeTime(
                        holder.context.getString(R.string.date_format),
                        reminderMs
                    )
                    if (!TextUtils.isEmpty(timeText)) {
                        holder.nextReminderLayout.visibility = View.VISIBLE
                        holder.nextReminderLabel.text =
                            holder.context.getString(R.string.next_reminder) + " "
                        holder.nextReminderTime.text = timeText
                    }
                }
            }
        }
    }

    private fun bindGroupCallInfo(
        holder: StreamerViewHolder,
        statusType: Int,
        groupInfo: GroupCallInfo?
    ) {
        holder.groupInfoLayout.visibility = View.GONE
        holder.topicsView.visibility = View.GONE
        // Group-call info shows only on hot live v2 cards. The member count shows 0 when members
        // is null, and the topics view receives the group's topics as they are.
        if ((statusType == 2 || statusType == 3) && groupInfo != null) {
            holder.groupInfoLayout.visibility = View.VISIBLE
            holder.groupInfoText.text = (groupInfo.members?.size ?: 0).toString()
            holder.topicsView.visibility = View.VISIBLE
            holder.topicsView.setTopics(groupInfo.topics)
        }
    }

    private fun bindEnergyRankSection(
        holder: StreamerViewHolder,
        streams: LiveModel,
        statusType: Int
    ) {
        holder.energyRankSection.visibility = View.GONE
        // The section variant of the energy rank is used only on statusType 3 cards and only while
        // showEnergyRank is on.
        if (statusType == 3 && showEnergyRank) {
            bindEnergyRank(
                holder.energyRankSection,
                holder.energyRankSectionIcon,
                holder.energyRankSectionText,
                streams.userInfo.energyRank,
                streams.userInfo.hasEnergyRankData()
            )
        }
    }

    private fun bindEnergyRank(
        container: ViewGroup,
        rankIcon: ImageView,
        rankText: TextView,
        energyRank: Int,
        hasData: Boolean
    ) {
        // Without rank data the whole container is hidden and nothing else changes.
        if (!hasData) {
            container.visibility = View.GONE
            return
        }
        val frameRes = EnergyRankResMap.getRankFrameRes(energyRank)
        rankIcon.setImageResource(frameRes)
        // Example: rank 5 shows the diamond_rank string followed by " 5", next to the frame
        // resource mapped for rank 5.
        rankText.text = rankText.context.getString(R.string.diamond_rank) + " " + energyRank
        container.visibility = View.VISIBLE
    }

    private fun updateVideoView(
        holder: StreamerViewHolder,
        position: Int,
        tabModel: TabModel
    ) {
        val streams = tabModel.streams
        // While this testing flag is set, the card always shows its cover and never a video view.
        if (AppLogic.getInstance().isIjkPlayerTesting) {
            holder.videoContainer.removeAllViews()
            holder.coverOverlay.visibility = View.VISIBLE
            holder.videoContainer.visibility = View.GONE
            return
        }
        val context: Context? = holder.itemView.context
        // Only the highlighted position gets a player. Every other position clears its container
        // in the else branch.
        if (context != null && highlightedPosition == position) {
            holder.videoContainer.removeAllViews()
            // FOCUS_BLOCK_DESCENDANTS keeps the player and its children from taking focus while
            // the card sits in the list.
            holder.videoContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // A fresh video view is created on every bind of the highlighted position, and old
            // ones are removed first so each card holds at most one player.
            val liveModelVideoView = LiveModelVideoView(context)
            liveModelVideoView.setLiveModel(streams)
            liveModelVideoView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            liveModelVideoView.setLiveModelVideoViewListener(
                object : LiveModelVideoView.LiveModelVideoViewListener {
                    // The cover is hidden only while the container is still visible, so a start
                    // callback that arrives after a later bind has hidden the container leaves the
                    // cover showing.
                    override fun onPlaybackStarted() {
                        if (holder.coverOverlay != null &&
                            holder.videoContainer != null &&
                            holder.videoContainer.visibility == View.VISIBLE
                        ) {
                            holder.coverOverlay.visibility = View.GONE
                        }
                    }

                    override fun onPlaybackPaused() {
                        holder.coverOverlay?.visibility = View.VISIBLE
                    }

                    // On an error the cover comes back and the player is removed, so the card
                    // stays on its cover until the next bind.
                    override fun onError(what: Int, extra: String) {
                        holder.coverOverlay?.visibility = View.VISIBLE
                        holder.videoContainer?.let {
                            it.visibility = View.GONE
                            holder.videoContainer.removeAllViews()
                        }
                    }
                }
            )
            holder.videoContainer.addView(liveModelVideoView)
            holder.videoContainer.visibility = View.VISIBLE
            // The cover stays visible until onPlaybackStarted hides it.
            holder.coverOverlay.visibility = View.VISIBLE
            // Taps on the video report IMAGE with the TabModel, the same as cover taps.
            holder.videoContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onItemPress(
                        HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE,
                        tabModel,
                        position
                    )
                }
            })
        } else {
            holder.videoContainer.removeAllViews()
            holder.coverOverlay.visibility = View.VISIBLE
            holder.videoContainer.visibility = View.GONE
        }
    }

    private fun bindVipFrame(
        holder: StreamerViewHolder,
        videoWidth: Int,
        videoHeight: Int,
        liveModel: LiveModel,
        activityContext: Context
    ) {
        try {
            // Earlier frame views are cleared first, so every path below leaves either a fresh
            // frame or none.
            holder.vipFrame.removeAllViewsInLayout()
            val vipFrameId = liveModel.vipFrameID
            // On hot live v2 pages only status 2 streams keep a frame; other streams stop here
            // with the frame empty.
            if (isHotLiveV2Page && liveModel.status != 2) return
            // The animated frame needs a non-empty id, its animation files present, and the
            // adapter not dimmed. While dimmed, the code falls back to the static image frame.
            if (!TextUtils.isEmpty(vipFrameId) &&
                Singleton.getInstance().hasAnimationFile(vipFrameId) && !dimmed
            ) {
                // The drawing size is the measured video size minus two dimen offsets, taken from
                // measureItem's result.
                val playWidth = videoWidth - holder.context.resources
                    .getDimensionPixelSize(R.dimen.live_streamer_big_video_width_offset)
                val playHeight = videoHeight - holder.context.resources
                    .getDimensionPixelSize(R.dimen.item_vertical_offset_5dp)
                // Frame files are read from animationsDir followed by the frame id and a trailing
                // slash.
                val directory = Singleton.getInstance().animationsDir + vipFrameId + "/"
                val animationView = AnimationView(
                    activityContext, 12, playWidth, playHeight, directory, 1,
                    Singleton.getInstance().countAnimationFiles(vipFrameId)
                )
                animationView.setReplayTimes(-1)
                animationView.setAnimationDelayTime(3000)
                val margin = holder.context.resources.getDimensionPixelSize(R.dimen.item_margin_horizontal)
                animationView.setPadding(margin, margin, margin, margin)
                val layoutParams = FrameLayout.LayoutParams(-1, -1)
                holder.vipFrame.addView(animationView, layoutParams)
                // An InvertedRoundedView with the card corner radius and a transparent rounded
                // color is layered over the animation.
                val invertedRoundedView = InvertedRoundedView(activityContext)
                invertedRoundedView.radius =
                    activityContext.resources.getDimensionPixelOffset(R.dimen.horizontal_card_grid_round_radius).toFloat()
                invertedRoundedView.roundedColor =
                    ContextCompat.getColor(activityContext, R.color.colorTransparent)
                layoutParams.setMargins(margin, margin, margin, margin)
                holder.vipFrame.addView(invertedRoundedView, layoutParams)
            } else {
                // Without an animated frame, an image from vipFrameUrl is stretched with FIT_XY
                // over the whole frame and padded like the animation. An empty URL leaves the
                // frame empty.
                val vipFrameUrl = liveModel.vipFrameUrl
                if (!TextUtils.isEmpty(vipFrameUrl)) {
                    val imageView = ImageView(activityContext)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    holder.vipFrame.addView(imageView, FrameLayout.LayoutParams(-1, -1))
                    val margin = holder.context.resources.getDimensionPixelSize(R.dimen.item_margin_horizontal)
                    imageView.setPadding(margin, margin, margin, margin)
                    holder.loadUrlSizedPlaceholder(imageView, vipFrameUrl, null, null, null, 10)
                }
            }
        } catch (e: Exception) {
            LogDog.ex(e)
            Logs.e(e)
        }
    }

    /**
     * Sets the item's padding and height, then returns the width and height that bindVipFrame uses
     * for sizing.
     */
    private fun measureItem(
        holder: StreamerViewHolder,
        position: Int,
        statusType: Int,
        isPrivateLive: Boolean
    ): Pair<Int, Int> {
        val displayWidth = displayMetrics.widthPixels
        var videoWidth = 0
        var videoHeight = 0
        when (statusType) {
            // Regular grid example: with width 1080 and margin 24, videoWidth is (1080 - 96) / 2 =
            // 492 and the height is scaleEightyEightPercent(492) + 48. 2x2 items instead take the
            // full display width as their height.
            0, 1 -> {
                val margin = holder.context.resources.getDimensionPixelSize(R.dimen.item_margin_double_horizontal)
                holder.root.setPadding(margin, margin, margin, margin)
                videoWidth = (displayWidth - margin * 4) / 2
                videoHeight = if (getItemViewType(position) != 3)
                    Singleton.getInstance().scaleEightyEightPercent(videoWidth) + margin * 2
                else
                    displayWidth
            }
            2, 3 -> {
                if (getItemViewType(position) != 3) {
                    val margin = holder.context.resources.getDimensionPixelSize(R.dimen.item_grid_spacing)
                    // Columns count from 1 after each reset, so odd columns get the wide padding
                    // on the start edge and even ones on the end edge, and the two cells of a row
                    // mirror each other. Relative padding swaps the edges in right-to-left
                    // layouts.
                    if (columnIndexes[position] % 2 == 1)
                        holder.root.setPaddingRelative(4 * margin, margin, margin, margin)
                    else
                        holder.root.setPaddingRelative(margin, margin, 4 * margin, margin)
                    // Example: with width 1080 and margin 8, videoWidth is (1080 - 80) / 2 = 500.
                    // Status 2 adds 16 to scaleEightyEightPercent(500), and other statuses add 16
                    // to scaleThreeQuarters(500).
                    videoWidth = (displayWidth - margin * 10) / 2
                    videoHeight = if (isPrivateLive)
                        Singleton.getInstance().scaleEightyEightPercent(videoWidth) + margin * 2
                    else
                        Singleton.getInstance().scaleThreeQuarters(videoWidth) + margin * 2
                } else {
                    // Hot live v2 2x2 example: with width 1080 and margin 16, videoWidth is (1080
                    // - 64) / 2 = 508 and the height is 1080 - 48 = 1032.
                    val margin = holder.context.resources.getDimensionPixelSize(R.dimen.item_vertical_offset)
                    holder.root.setPaddingRelative(margin * 2, margin / 2, margin * 2, margin / 2)
                    videoWidth = (displayWidth - margin * 4) / 2
                    videoHeight = displayWidth - margin * 3
                }
            }
        }
        // The height is written into the existing layout params in place. With a statusType
        // outside 0 to 3 it would be 0.
        holder.root.layoutParams.height = videoHeight
        return Pair(videoWidth, videoHeight)
    }

    // ── Utilities ────────────────────────────────────────────────────────────

    private fun playLottie(lottieAnimationView: LottieAnimationView, @RawRes rawResId: Int) {
        try {
            // The current animation is cancelled before the new one is set, so a reused view
            // restarts cleanly. A repeat count of -1 is Lottie's infinite repeat.
            lottieAnimationView.cancelAnimation()
            lottieAnimationView.setAnimation(rawResId)
            lottieAnimationView.setRepeatCount(-1)
            lottieAnimationView.playAnimation()
        } catch (e: Exception) {
            LogDog.ex(e)
        }
    }

    // Tracks the column of each item so grid cells alternate their side padding
    @Synchronized
    private fun updateColumnIndexes(tabModels: List<TabModel>) {
        // Walks only the newly added items, starting at the current size of columnIndexes, and
        // reads view types from this.tabModels, so the new items must already be in it. Each
        // non-regular type resets the column to 0, and each regular card (type 1) adds one to the
        // previous entry. Example: types 0,1,1,1,2,1 give 0,1,2,3,0,1.
        val tabModelCount = tabModels.size
        val startPosition = columnIndexes.size
        for (i in 0 until tabModelCount) {
            var prevColumn = startPosition + i - 1
            // The very first item has no previous entry, so 0 is used instead.
            prevColumn = if (prevColumn < 0) 0 else columnIndexes[prevColumn]
            when (getItemViewType(startPosition + i)) {
                0, 2, 3, 4, 5, 7 -> columnIndexes.add(0)
                1 -> columnIndexes.add(prevColumn + 1)
            }
        }
    }

    private fun onOpenIdClick(tabModel: LiveModel, position: Int, view: View) {
        listener?.onItemPress(
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE,
            tabModel,
            position
        )
    }

    /**
     * Sends the same MESSAGE report as onOpenIdClick; this handler is attached to the alternate
     * open-ID view that only statusType 3 cards show.
     */
    private fun onOpenIdAltClick(tabModel: LiveModel, position: Int, view: View) {
        listener?.onItemPress(
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE,
            tabModel,
            position
        )
    }

    /**
     * No item is passed with this report, only the banner's adapter position.
     */
    private fun onGroupCallBannerClick(position: Int, view: View) {
        listener?.onItemPress(
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.GROUP_CALL_BANNER,
            null,
            position
        )
    }

    /**
     * True for either hot live v2 page type. It switches title styling, card sizes, covers, labels
     * and VIP frame rules.
     */
    private val isHotLiveV2Page: Boolean
        get() = pageType == VirtualStreamerTabFragment.PageType.HotLiveV2Id ||
                pageType == VirtualStreamerTabFragment.PageType.HotLiveV2Label
}
