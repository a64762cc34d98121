/*
 * Feeds one mixed list into a RecyclerView, where each row is a GenreLiveModel whose data type
 * picks the layout: banners, promotion programs, billboards, section billboards, following-live
 * rows, category tabs, filter panels, live entrance cells, empty states and loading skeletons.
 * getItemViewType maps the data type to a layout id, createItemViewHolder builds the matching
 * holder from that id, and onBindViewHolder binds the data and sets up click handlers. Clicks
 * reach the host as GenreLiveClickEvent values posted to clickEvents, while analytics are sent
 * straight through GenericLogEventUtils. replaceItems swaps in a new list and keeps the header at
 * index 0. Binding a row near the end of the list calls onLoadMore.
 */
package com.ixberel.media17.modules.genrelive.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.adapter.recycleview.viewholder.EmptyStatusViewHolder
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.banner.BannerGroup
import com.ixberel.media17.modules.banner.BannerInfo
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.model.CategoryTabModel
import com.ixberel.media17.modules.genrelive.model.EmptyStatusModel
import com.ixberel.media17.modules.genrelive.model.FrameInfo
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveModel
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.StreamEntranceLoadingModel
import com.ixberel.media17.modules.genrelive.model.SuperPromotionModel
import com.ixberel.media17.modules.genrelive.util.GenreLiveListDiff
import com.ixberel.media17.modules.genrelive.viewholder.BannerRowViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.BillBoardViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.FilterPanelViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.FollowLiveViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.LoadingSkeletonViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.SimpleEntranceCellViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.SubcategoryViewHolder
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.hotlivev2.presenter.SectionItemPresenterImpl
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionBillboardHolder
import com.ixberel.media17.modules.imagetitletabs.ImageTitleInfo
import com.ixberel.media17.modules.imagetitletabs.SubcategoryTabAdapter
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.view.RecyclerViewStateReporter
import java.util.Objects

/**
 * 混合式的 GenreLiveAdapter，負責 Banner、超級推薦、追蹤直播、分類標籤、直播間與篩選器等 Cell 的佈局。
 */
class GenreLiveAdapter(
    context: Context,
    actionLayoutRes: View?,
    data: ArrayList<*>?,
    /** Banner 圖片載入工具，由外部注入 */
    private val loadBannerUrl: (imageView: ImageView, imageUrl: String) -> Unit,
    private val autoScrollIntervalMs: Long = 5000,
    private var sectionItemPresenter: SectionItemPresenterImpl = SectionItemPresenterImpl(context),
    private var stateReporter: RecyclerViewStateReporter?,
    var filterClickListener: () -> Unit,
) : HeaderRecyclerViewAdapter(context, data, actionLayoutRes) {

    /**
     * Handed to every bound SubcategoryViewHolder through setScrollListener, so a change here
     * applies to category tab rows bound after it.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null

    /** Banner 頁面可見時回傳位置 */
    var positionListener: ((Int) -> Unit)? = null

    /** 動畫資料快取，避免重複解析 */
    private val bannerBitmapCache: MutableMap<String, List<Bitmap>> = mutableMapOf()

    /** 對外公開的點擊事件流 */
    private val clickEventsMutable = SingleEventLiveData<GenreLiveClickEvent>()
    /**
     * Read-only view of clickEventsMutable; values are sent with postValue, so handlers here can
     * run on any thread.
     */
    val clickEvents: LiveData<GenreLiveClickEvent> = clickEventsMutable

    /**
     * Kept public next to its read-only refreshEvents view; inside this class, onLoadMore only
     * calls clearValue on it.
     */
    val refreshEventsMutable = SingleEventLiveData<Unit>()
    val refreshEvents: LiveData<Unit> = refreshEventsMutable

    // 只取出非預設型別且符合指定型別的資料
    private inline fun <reified T> GenreLiveModel.pickData(): T? {
        val value = data
        // Returns null in two cases: the data equals GenreLiveModel.ViewType.defaultViewType, or
        // it is not a T. For example, pickData<FeedLiveModel>() on a row holding a BannerGroup
        // gives null.
        return if (value != GenreLiveModel.ViewType.defaultViewType && value is T) value else null
    }

    /**
     * Adds a scroll listener to the following-live row's inner list, so each time that list comes
     * to rest it logs the swipe direction and reports the stream IDs now on screen.
     */
    private fun attachSwipeLogListener(holder: FollowLiveViewHolder) {
        holder.addScrollListener(object : RecyclerView.OnScrollListener() {
            // Holds the dx of the latest onScrolled call; logSwipe reads it when scrolling stops
            // and then resets it.
            private var lastDx: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state matters here, so each scroll gesture gives at most one swipe
                // log and one visibility report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    logSwipe()
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager? ?: return
                    val viewHolder = holder
                    // 1) 取得 RecyclerView 現在 “可見”的資料
                    val items =
                        (getItemAt(viewHolder.bindingAdapterPosition) as? GenreLiveModel)
                            ?.pickData<FeedLiveModel>()
                            ?: return
                    val fullList = items.streams
                    // Example: streams has 5 items, firstVisible is 2 and lastVisible is 4, so
                    // safeLastIdx = min(4 + 1, 5) = 5 and subList(2, 5) reports items 2, 3 and 4.
                    // If lastVisible were 9, the end would still be capped at 5.
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    // 2) 確保 lastVisible 不超出列表長度
                    val safeLastIdx =
                        (lastVisible + 1).coerceAtMost(fullList.size)

                    // 3) 計算可見區間 [first, safeLast)
                    val visibleList = fullList.subList(firstVisible, safeLastIdx)

                    // 4) 回報可見的直播
                    reportFollowingList(visibleList)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastDx = dx
            }

            // A positive last dx logs the swipe-left tag and a negative one logs the swipe-right
            // tag. A dx of 0 logs nothing.
            private fun logSwipe() {
                when {
                    lastDx > 0 ->
                        GenericLogEventUtils.logEvent(
                            GenericLogEventTag.TagBuilder("list_follow_live_swipe_left")
                                .keyword("follow_live_swipe_left")
                                .build()
                        )

                    lastDx < 0 ->
                        GenericLogEventUtils.logEvent(
                            GenericLogEventTag.TagBuilder("list_follow_live_swipe_right")
                                .keyword("follow_live_swipe_right")
                                .build()
                        )
                }
                // Reset so that a later idle state with no new scroll does not repeat the last
                // direction.
                lastDx = 0
            }

        })
    }


    /**
     * Runs once per FollowLiveViewHolder, when it is created. It wires the swipe logging and the
     * holder's callbacks: entering a live, the "all" button, the empty-message link and the
     * first-visible report.
     */
    private fun initMainSectionFollowing(holder: FollowLiveViewHolder) {
        attachSwipeLogListener(holder)

        // 點擊進入直播間
        holder.onEnterLive = {
            val pos = holder.bindingAdapterPosition
            if (pos >= 0 && pos < items.size) {
                val listItem = items[pos]
                if (listItem != null) {
                    sectionItemPresenter.reportStreamView(it, "", 1)
                }
            }
        }

        // 點擊「全部」按鈕
        holder.onNavFollowing = {
            // 目前頁面為 Live_GenreLive 時記錄事件
            if (GenericLogEventUtils.getPageName() == "Live_GenreLive") {
                // Uses the logGenericEvent extension rather than GenericLogEventUtils.logEvent,
                // which the other handlers here use.
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_all")
                        .keyword("follow_live_button_all")
                        .prefix("current")
                        .build()
                )
            }
            val intent = Intent(context, FollowingHotActivity_V2::class.java)
            context.startActivity(intent)
        }

        // 開啟追蹤頁並帶 defaultTab=history 參數
        holder.onEmptyMsgClick = {
            val intent = Intent(context, FollowingHotActivity_V2::class.java)
            intent.putExtra("defaultTab", "history")
            context.startActivity(intent)
        }

        // 僅針對當前 cell 做「可視狀態」監聽
        holder.onListVisible = { layoutManager ->
            val item = getItemAt(holder.bindingAdapterPosition) as? GenreLiveModel
            item?.run {
                // Reports only once. After the first report the callback is replaced by an empty
                // lambda, so later calls do nothing. Example: streams has 10 items and lastVisible
                // is 3, so subList(0, min(3, 10)) sends items 0, 1 and 2. If the row's data is not
                // a FeedLiveModel, nothing is sent and the callback stays in place for the next
                // call.
                pickData<FeedLiveModel>()?.let { live ->
                    val all = live.streams
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    reportFollowingList(all.subList(0, lastVisible.coerceAtMost(all.size)))
                    // 僅在首次可視時回報，之後改為空的監聽
                    holder.onListVisible = { }
                }
            }
        }
    }

    /**
     * Sends the list_following_live event only when the current page name is Live_GenreLive, with
     * the stream IDs joined into one component value.
     */
    private fun reportFollowingList(list: List<LiveModel>) {
        if (GenericLogEventUtils.getPageName() == "Live_GenreLive") {
            // Null entries are dropped and the IDs are joined with commas. For example, IDs a, b
            // and c become "a,b,c", one ID stays as it is, and an empty list gives "".
            val joined = list.stream()
                .filter(Objects::nonNull)
                .map(LiveModel::getStreamID)
                .reduce { a, b -> "$a,$b" }
                .orElse("")

            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("list_following_live")
                    .keyword("follow_live_user_browses")
                    .prefix("Live")
                    .component(
                        ComponentType.LIVESTREAM.value,
                        joined
                    )
                    .build()
            )
        }
    }


    /**
     * Returns a layout resource id that createItemViewHolder, isFullSpanType and onBindViewHolder
     * all switch on. Header positions return 0. A position out of range, a row that is not a
     * GenreLiveModel, or data of any other type returns -1.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = -1
        if (position >= 0 && position < items.size) {
            if (isHeaderPosition(position)) {
                return 0
            }

            if (items[position] is GenreLiveModel) {
                val model = items[position] as GenreLiveModel

                when (val data = model.data) {
                    is FeedLiveModel -> {
                        viewType = R.layout.cell_followinglive
                    }

                    is SuperPromotionModel -> {
                        viewType = R.layout.cell_billboard
                    }

                    is SectionModel -> {
                        viewType = R.layout.cell_billboard_section
                    }

                    is GenreLiveFilterModel -> {
                        viewType = R.layout.cell_filter_panel
                    }

                    is CategoryTabModel -> {
                        viewType = R.layout.cell_category_tabs
                    }

                    is SimpleLiveEntranceInfo -> {
                        viewType = R.layout.cell_simple_live
                    }

                    is EmptyStatusModel -> {
                        viewType = R.layout.holder_item_empty_status
                    }

                    is StreamEntranceLoadingModel -> {
                        viewType = R.layout.cell_stream_entrance_loading
                    }

                    is BannerGroup -> {
                        // 依是否為節目推廣決定版型
                        val promotionData = (getItemAt(position) as? GenreLiveModel)
                            ?.pickData<BannerGroup>()

                        viewType = if (promotionData?.isPromotionProgram() == true) {
                            R.layout.cell_promotion_program
                        } else {
                            R.layout.cell_banner
                        }
                    }
                }
            }
        }

        // For -1, createItemViewHolder has no matching branch and throws IllegalStateException.
        return viewType
    }


    // 替換資料並以 diff 更新
    fun replaceItems(data: List<Any>) {
        // The header is not part of the data passed in, so it is copied back in at index 0 and the
        // row count matches what the header logic expects.
        val newItems = data.toMutableList()
        if (isHeaderPosition(0)) {
            newItems.add(0, items[0])
        }
        // The old list is copied before clearing so that GenreLiveListDiff compares the old rows
        // with the new ones. The diff results are sent only after items already holds the new
        // list.
        val diffCallback = GenreLiveListDiff(items.toList(), newItems)
        items.clear()
        items.addAll(newItems)

        diffCallback.dispatchUpdates(this)
    }

    // 建立一般 Banner 列
    private fun onCreateBannerRowViewHolder(
        parent: ViewGroup,
    ): BannerRowViewHolder {
        // A plain banner row. Every banner click posts BannerClick and logs banner_pager with the
        // banner id, with no page-name check. loadUrl skips null URLs and passes the holder's
        // ImageView to the injected loader.
        return BannerRowViewHolder.create(
            LayoutInflater.from(parent.context),
            parent,
            openBanner = { banner ->
                clickEventsMutable.postValue(GenreLiveClickEvent.BannerClick(banner))
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("banner_pager")
                        .keyword("button_banner")
                        .prefix("Live_GenreLive")
                        .component(                              // 傳入 banner id
                            ComponentType.BANNER.value,
                            banner.id
                        )
                        .build()
                )
            },
            loadUrl = { url -> url?.let { loadBannerUrl(this, it) } },
            autoScrollDelay = autoScrollIntervalMs
        )
    }

    // 建立追蹤直播列
    private fun onCreateFollowLiveViewHolder(parent: ViewGroup): FollowLiveViewHolder {
        // Events are wired only here, at creation, so a recycled holder keeps its first set of
        // callbacks and does not get the swipe listener a second time.
        return FollowLiveViewHolder.create(
            LayoutInflater.from(parent.context),
            parent,
        ).also { holder ->
            // 初始化追蹤直播列的事件
            initMainSectionFollowing(holder)
        }
    }


    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each layout id from getItemViewType has one branch here; any other value, such as -1,
        // throws IllegalStateException.
        return when (viewType) {

            R.layout.cell_billboard -> BillBoardViewHolder.create(inflater, parent)
            R.layout.cell_banner ->
                onCreateBannerRowViewHolder(
                    parent,
                )

            // Differs from the plain banner row in two ways. It logs on_air_program with the
            // stream ID only when the clicked banner holds BannerInfo.ProgramPromotion and the
            // page is Live_GenreLive. It also passes each reported page position to
            // positionListener.
            R.layout.cell_promotion_program ->
                BannerRowViewHolder.create(
                    LayoutInflater.from(parent.context),
                    parent,
                    openBanner = { banner ->
                        clickEventsMutable.postValue(GenreLiveClickEvent.BannerClick(banner))

                        if (banner.content is BannerInfo.ProgramPromotion) {
                            if (GenericLogEventUtils.getPageName() == "Live_GenreLive") {
                                GenericLogEventUtils.logEvent(
                                    GenericLogEventTag.TagBuilder("on_air_program")
                                        .keyword("promotion_onair")
                                        .prefix("Live_GenreLive")
                                        .component(
                                            ComponentType.LIVESTREAM.value,
                                            (banner.content as BannerInfo.ProgramPromotion).streamId
                                        )
                                        .build()
                                )
                            }
                        }
                    },
                    matomoScrollEvent = { position ->
                        positionListener?.invoke(position)
                    },
                    loadUrl = { url -> url?.let { loadBannerUrl(this, it) } },
                    autoScrollDelay = autoScrollIntervalMs
                )

            R.layout.cell_category_tabs ->
                SubcategoryViewHolder.create(inflater, parent)

            R.layout.cell_followinglive ->
                onCreateFollowLiveViewHolder(parent)

            R.layout.cell_filter_panel ->
                FilterPanelViewHolder.create(inflater, parent)

            R.layout.cell_billboard_section -> SectionBillboardHolder.create(inflater, parent)

            R.layout.holder_item_empty_status -> EmptyStatusViewHolder.create(inflater, parent)
            R.layout.cell_simple_live -> SimpleEntranceCellViewHolder.createViewHolder(
                inflater,
                parent
            )

            R.layout.cell_stream_entrance_loading ->
                LoadingSkeletonViewHolder.create(inflater, parent)
            else -> throw IllegalStateException("No item ViewType found for the value of $viewType")
        }
    }

    /**
     * Negative positions and positions at or beyond the end return null instead of throwing.
     */
    fun getItemAt(position: Int): Any? {
        if (position < 0 || position >= items.size) {
            return null
        }

        return items[position]
    }

    // isFullSpanType 控制一些特定類型的 Cell 是否要佔滿整行。
    // 例如 Banner、Billboard、各種 Section、Filter、LoadingSkeleton 通常會是橫跨整個 Span。
    fun isFullSpanType(position: Int): Boolean {
        // The header's type 0 and the unknown type -1 both fall to false, as does
        // cell_simple_live, so entrance cells share a row with other cells.
        return when (getItemViewType(position)) {
            R.layout.cell_banner,
            R.layout.cell_promotion_program,
            R.layout.cell_billboard,
            R.layout.cell_filter_panel,
            R.layout.cell_followinglive,
            R.layout.cell_category_tabs,
            R.layout.holder_item_empty_status,
            R.layout.cell_stream_entrance_loading,
            R.layout.cell_billboard_section -> {
                true
            }

            else -> false
        }
    }

    // 依 ViewType 綁定資料，接近列表尾端時觸發載入更多
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        // The header is bound by the base class, with payloads, and skips the load-more check
        // below.
        if (isHeaderPosition(position)) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (position >= items.size || position < 0) return            // guard
        if (items[position] !is GenreLiveModel) return                // guard
        val item = items[position] as GenreLiveModel
        val itemData = item.data
        // Each branch checks the data type again and returns early on a mismatch, so a mismatched
        // row skips the load-more check as well.
        when (getItemViewType(position)) {

            R.layout.cell_category_tabs -> {
                if (itemData !is CategoryTabModel) return
                val holder = holder as SubcategoryViewHolder

                // The listener is replaced on every bind and captures this row's categoryId, so a
                // recycled holder reports the category of its latest data.
                holder.getTabAdapter().setListener(object :
                    SubcategoryTabAdapter.SubcategoryAdapterListener {

                    override fun onItemClicked(model: ImageTitleInfo) {
                        clickEventsMutable.postValue(
                            GenreLiveClickEvent.SubCategoryClick(
                                itemData.categoryId,
                                model
                            )
                        )
                    }
                })


                // The listener is set before bind, so clicks are handled as soon as the tabs are
                // bound.
                holder.bind(itemData)

                // 提供滑動監聽事件
                holder.setScrollListener(scrollListener)
            }

            R.layout.cell_followinglive -> {
                if (itemData !is FeedLiveModel) return
                (holder as FollowLiveViewHolder).bindLiveList(itemData.streams)
            }

            R.layout.cell_simple_live -> {
                if (itemData !is SimpleLiveEntranceInfo) return
                with(holder as SimpleEntranceCellViewHolder) {
                    // 載入 VIP 外框動畫，並加入緩存
                    val animationDrawable = loadAnimationDrawable(
                        holder.itemView.context, itemData.vipFrameInfo
                    )
                    // The frame animation can be null when there is no context, no usable
                    // animation ID or the frames fail to load; bindEntrance receives whatever
                    // loadAnimationDrawable returns.
                    holder.bindEntrance(itemData, animationDrawable)


                    // 外層卡片：進入直播間
                    binding.root.setOnClickListener {
                        // The model is read again at click time. A missing model or a liveStreamID
                        // of 0 or below means no click event is posted.
                        val pos = holder.bindingAdapterPosition
                        val simpleModel =
                            (getItemAt(pos) as? GenreLiveModel)
                                ?.pickData<SimpleLiveEntranceInfo>()
                        if (simpleModel == null || simpleModel.liveStreamID <= 0) return@setOnClickListener
                        clickEventsMutable.postValue(
                            GenreLiveClickEvent.EntranceCellClick(
                                "${itemData.liveStreamID}"
                            )
                        )
                    }

                    // 內層的頭像：進入使用者個人資料
                    binding.userProfile.setOnClickListener { view ->
                        val pos = holder.bindingAdapterPosition
                        val simpleModel =
                            (getItemAt(pos) as? GenreLiveModel)
                                ?.pickData<SimpleLiveEntranceInfo>()
                        if (simpleModel == null || simpleModel.liveStreamID <= 0) return@setOnClickListener
                        // streamerUserId 為 null 時改用直播間 ID
                        itemData.streamerUserId?.let {
                            // A user ID opens the profile by USERID. Without one, the room ID is
                            // sent with type ROOMID.
                            clickEventsMutable.postValue(
                                GenreLiveClickEvent.UserProfileClick(
                                    GoToUserProfileData(
                                        it,
                                        GoToUserProfileData.IdType.USERID
                                    )
                                )
                            )
                        } ?: run {
                            clickEventsMutable.postValue(
                                GenreLiveClickEvent.UserProfileClick(
                                    GoToUserProfileData(
                                        "${simpleModel.liveStreamID}",
                                        GoToUserProfileData.IdType.ROOMID
                                    )
                                )
                            )
                        }
                    }
                }
            }
            //banner
            R.layout.cell_banner -> {
                if (itemData !is BannerGroup) return
                (holder as BannerRowViewHolder).bindBanners(itemData)
            }
            //billboard
            R.layout.cell_billboard -> {
                if (itemData !is SuperPromotionModel) return
                (holder as BillBoardViewHolder).apply {
                    // The click handler is set again on every bind and posts the liveStreamID of
                    // the model from that bind.
                    bind(itemData as SuperPromotionModel)
                    binding.root.setOnClickListener {
                        clickEventsMutable.postValue(
                            GenreLiveClickEvent.SuperPromotionClick(
                                "${itemData.liveStreamID}"
                            )
                        )
                    }
                }
            }
            //promotion program banner
            R.layout.cell_promotion_program -> {
                if (itemData !is BannerGroup) return
                (holder as BannerRowViewHolder).bindBanners(itemData)
            }
            //section billboard
            R.layout.cell_billboard_section -> {
                if (itemData !is SectionModel) return
                with(holder as SectionBillboardHolder) {
                    // The position is passed through with the presenter and the nullable
                    // stateReporter given to this adapter.
                    bind(
                        itemData,
                        sectionItemPresenter,
                        stateReporter,
                        position,
                        1
                    )
                    // 清除下方留白
                    (binding.sectionContainer.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 0
                }

            }

            R.layout.cell_filter_panel -> {
                if (itemData !is GenreLiveFilterModel) return
                (holder as FilterPanelViewHolder).bind(itemData, filterClickListener)
            }

            R.layout.cell_stream_entrance_loading -> {
                if (itemData !is StreamEntranceLoadingModel) return
                (holder as LoadingSkeletonViewHolder).setupSkeleton()
            }
        }
        // Example: with itemCount 20, binding positions 15 to 19 calls onLoadMore. The position >
        // 5 check stops short lists from triggering it: with itemCount 6, positions 1 to 5 fall in
        // the last five, but none is above 5. Loading skeleton rows never trigger it.
        if (position > 5 && position >= itemCount - 5 &&
            getItemViewType(position) != R.layout.cell_stream_entrance_loading
        ) {
            onLoadMore()
        }
    }

    // 依附時開始自動輪播，離開時停止
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Auto-scroll runs only while a banner row is attached. Detaching stops it, so banner rows
        // that are off screen do not keep scrolling.
        super.onViewAttachedToWindow(holder)
        (holder as? BannerRowViewHolder)?.startAutoScroll()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? BannerRowViewHolder)?.stopAutoScroll()
    }


    /**
     * Inside this class, onLoadMore only clears the pending refresh event.
     */
    override fun onLoadMore() {
        refreshEventsMutable.clearValue()
    }

    // 動畫影格已快取時直接取用，避免重複解析
    private fun loadAnimationDrawable(
        context: Context?,
        info: FrameInfo?,
    ): AnimationDrawable? {
        // Without a context no frames can be loaded, so the cell is bound with no animation.
        if (context == null) return null
        // A key is used only if it is non-empty and Singleton reports that the animation file
        // exists; otherwise the result is null and the cache is not touched.
        val key = info?.animationId?.takeIf { it.isNotEmpty() && Singleton.getInstance().hasAnimationFile(it) }
        return key?.let { animationKey ->
            bannerBitmapCache.getOrPut(animationKey) {
                // Frames are parsed once per animation ID and kept until the adapter is gone. If
                // loading returns null, the return inside this inline lambda exits the whole
                // method with null and stores nothing, so the next bind tries again. A new
                // AnimationDrawable is built from the cached frames on each call.
                BitmapHelper.loadAnimationFrames(context, animationKey) ?: return null
            }.let { framePngs ->
                BitmapHelper.createAnimationDrawable(context, framePngs)
            }
        }
    }
}
