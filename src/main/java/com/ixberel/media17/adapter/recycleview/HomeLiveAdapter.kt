/*
 * Feeds a mixed home-feed list of banners, tab models, VOD entries, separators, entrance rooms and
 * live streams into a RecyclerView built on HeaderRecyclerViewAdapter. getItemViewType inspects
 * each item's class and fields to pick a view-type value, createItemViewHolder turns that value
 * into a holder class, and onBindViewHolder inspects the item and holder again to call one private
 * bind routine per kind. Pixel sizes computed once in initDimensions (sideMargin, itemGap,
 * screenSize, itemWidth) are shared by every bind routine to size photos, banners and VIP frames.
 * Clicks pass through shared listener objects that resolve the holder's layout position and hand
 * the item to HomeLiveAdapterListener. updateAnimationState switches VIP-frame animation on or off
 * and rebinds visible rows with payload 0, which the grid and entrance-room binders read as
 * "refresh only the VIP frame".
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.adapter.recycleview.base.ThumbnailTopLeftItemLogic
import com.ixberel.media17.adapter.recycleview.base.bindThumbnailOverlay
import com.ixberel.media17.adapter.recycleview.base.bindEntryTitle
import com.ixberel.media17.adapter.recycleview.base.showLabel
import com.ixberel.media17.adapter.recycleview.base.showShareIndicator
import com.ixberel.media17.adapter.recycleview.base.hideExtraViews
import com.ixberel.media17.adapter.recycleview.base.hideBadges
import com.ixberel.media17.adapter.recycleview.viewholder.BeltBannerViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.CarouselBannerViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.EntranceRoomHolder
import com.ixberel.media17.adapter.recycleview.viewholder.GamingLiveVodSeperationHolder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveView2x1Holder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveView2x2Holder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewBannerHolder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHotBannerHolder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewTriviaHolder
import com.ixberel.media17.adapter.recycleview.viewholder.TVVodViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.TriviaPin2x2Holder
import com.ixberel.media17.adapter.recycleview.viewholder.bindLabelState
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.GamingLiveVodSeperationModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.HomeLiveItem
import com.ixberel.media17.modules.entranceroom.adapter.EntranceRoomBannerPagerAdapter
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomModel
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.pk.viewholder.PKEntranceRoomHolder
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.virtualstreamer.view.PKGridViewHolder
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.animation.AnimationView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.min

/**
 * The three constructors chain toward the five-argument one, which alone assigns adapterContext,
 * itemListener and tabType before calling initDimensions. The shorter constructors call
 * initDimensions again after delegating, which recomputes the same values.
 */
open class HomeLiveAdapter : HeaderRecyclerViewAdapter {

    /**
     * Callbacks to the hosting screen. onItemPress gets the press kind, the tapped object and a
     * position; onLastItemReached gets the index of the last list item from onLoadMore;
     * onItemLongPress gets only the item.
     */
    interface HomeLiveAdapterListener {
        fun onItemPress(type: PressType?, data: Any?, position: Int)
        fun onLastItemReached(position: Int)
        fun onItemLongPress(obj: Any?)

        /**
         * Tells the receiver how to read the data argument: IMAGE, MESSAGE, VOD, TRIVIA and BANNER
         * carry the list item itself, BELT_BANNER and CAROUSEL carry a BannerData.Banners from a
         * nested adapter, and ENTRANCE_ROOM carries a HomeLiveItem built in setupEntranceBanner.
         */
        enum class PressType {
            MESSAGE, IMAGE, BANNER, MERCHANT, TRIVIA, BELT_BANNER, VOD, ENTRANCE_ROOM, CAROUSEL, ENTRANCE_ROOM_PK, GROUP_CALL_BANNER
        }
    }

    /**
     * The tab this adapter serves. bindLiveVipFrame draws frames only for HOT_LIVE_TAB,
     * LATEST_LIVE and HOT_OPT_HIGHLIGHT, bindEntranceVipFrame only for the first two, GAME_STREAM
     * together with a user setting switches covers to live.coverPhoto, and the value is also
     * handed to ThumbnailTopLeftItemLogic before each label is resolved.
     */
    enum class TabType {
        DEFAULT, HOT_LIVE_TAB, HOT_OPT_HIGHLIGHT, EC_TAB, GAMING, LATEST_LIVE, GAME_STREAM, GENRE_LIVE
    }

    /**
     * Created lazily by the first belt-banner bind and then attached to every belt RecyclerView,
     * so its stored down and move coordinates are one set of state shared by all belts.
     */
    private var touchListener: RecyclerView.OnItemTouchListener? = null

    // 參數
    private var itemWidth = 0
    /**
     * Read once from the user setting in initDimensions; it shows or hides the revenue-share view
     * and is passed to showShareIndicator and bindThumbnailOverlay.
     */
    private var showRevenueShare = false
    private var configKey: String? = null
    /**
     * Pixel dimension used as horizontal padding on full-width rows; full-width banner sizes
     * subtract it twice from screenSize, e.g. 1080 - 2 * 24 = 1032.
     */
    private var sideMargin = 0
    /**
     * Pixel gap used by the two-column grid width (screenSize - itemGap * 3) / 2, i.e. three gaps
     * shared by two cells: with screenSize 1080 and itemGap 12 each cell is (1080 - 36) / 2 = 522
     * pixels wide.
     */
    private var itemGap = 0
    /**
     * Smaller of the display's width and height, so in landscape it holds the height and every
     * derived size still follows the portrait width.
     */
    private var screenSize = 0
    private var isFeatureEnabled = false
    /**
     * Set by updateAnimationState; while true, VIP frames are drawn from the static image URL
     * instead of an AnimationView.
     */
    private var isPaused = false
    private var isGameStreamTab = false
    private var currentPosition = 0

    // 動畫控制
    private var lastAnimatedPosition = -1
    /**
     * With isPaused, this flag and lastAnimatedPosition gate the animated VIP frame: a row
     * animates only when the adapter is not paused, animation is enabled and its position differs
     * from lastAnimatedPosition. That field starts at -1 and resetLastAnimatedPosition sets -99,
     * and neither equals a valid position.
     */
    private var animationEnabled = true

    // 點擊事件
    private var imageClickHandler = HandleOnClick(HomeLiveAdapterListener.PressType.IMAGE)
    /**
     * Each handler is a single object shared by every holder of its kind; because it looks up the
     * row from the view tag at click time, one instance serves any recycled view.
     */
    private var messageClickHandler = HandleOnClick(HomeLiveAdapterListener.PressType.MESSAGE)
    private var vodClickHandler = HandleOnClick(HomeLiveAdapterListener.PressType.VOD)
    private var triviaClickHandler = HandleOnClick(HomeLiveAdapterListener.PressType.TRIVIA)
    private var bannerClickHandler =
        HandleOnClick(HomeLiveAdapterListener.PressType.BANNER)
    /**
     * Attached to grid images in bindLiveView only while the user's long-click setting is on.
     */
    private var longClickHandler = HandleOnLongClick()

    // 依賴組件
    private val adapterContext: Context
    /**
     * Groups thousands with commas in the default locale, e.g. 1234567 becomes "1,234,567"; used
     * for the achievement count on 2x2 cells.
     */
    private var numberFormat = DecimalFormat("###,###,###")
    /**
     * This pattern and timeFormat below use the default locale and time zone;
     * formatTriviaStartTime joins them around a day label.
     */
    private var dateFormat = SimpleDateFormat("MM/dd")
    private var timeFormat = SimpleDateFormat("HH:mm")
    /**
     * Created from the first parent's context in createItemViewHolder and reused for every later
     * holder.
     */
    protected var inflater: LayoutInflater? = null

    /**
     * Nullable: click forwarding checks it for null everywhere except the entrance-room banner
     * click, which dereferences it with !! and so needs a non-null listener.
     */
    private val itemListener: HomeLiveAdapterListener?
    private var tabType: TabType? = null

    /**
     * Clicks find their holder through the tag that ViewHolderTagEventUtil sets. A
     * position of -1, such as during a pending layout, is ignored. The layout position is used
     * directly to index items.
     */
    private inner class HandleOnClick(
        private val pressType: HomeLiveAdapterListener.PressType
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (itemListener != null) {
                val holderObj = v.getTag(R.id.view_holder_click_view_tag_for_view_holder_key)
                if (holderObj != null) {
                    // The tag must hold a RecyclerView.ViewHolder; any other tagged type makes
                    // this cast throw.
                    val position =
                        (holderObj as RecyclerView.ViewHolder).layoutPosition
                    if (position > -1) {
                        itemListener.onItemPress(
                            pressType,
                            items.get(position),
                            position
                        )
                    }
                }
            }
        }
    }

    /**
     * Same lookup as HandleOnClick but through a separate tag key, so a view needs the long-click
     * tag for this handler to find its row.
     */
    private inner class HandleOnLongClick : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            if (itemListener != null) {
                val holderObj = v.getTag(R.id.view_holder_long_click_view_tag_for_view_holder_key)
                if (holderObj != null) {
                    val position =
                        (holderObj as RecyclerView.ViewHolder).layoutPosition
                    if (position > -1) {
                        itemListener.onItemLongPress(items[position])
                    }
                }
            }
            // Returning true consumes the long press in every case, even when nothing was
            // forwarded, so no ordinary click follows it.
            return true
        }
    }

    /**
     * Adapter without a header view; delegates to the header constructor with null.
     */
    constructor(
        context: Context,
        mItems: ArrayList<Any>,
        listener: HomeLiveAdapterListener?
    ) : this(context, null, mItems, listener) {
        initDimensions()
    }

    /**
     * Header-capable adapter that fixes the tab as TabType.DEFAULT, so no VIP frames are drawn and
     * the game-stream cover path stays off.
     */
    constructor(
        context: Context,
        headerView: View?,
        mItems: ArrayList<Any>,
        listener: HomeLiveAdapterListener?
    ) : this(context, headerView, mItems, TabType.DEFAULT, listener) {
        initDimensions()
    }

    /**
     * tabType must be assigned before initDimensions runs, because isGameStreamTab is derived from
     * it there.
     */
    constructor(
        context: Context,
        headerView: View?,
        mItems: ArrayList<Any>,
        type: TabType?,
        listener: HomeLiveAdapterListener?
    ) : super(context, mItems, headerView) {
        adapterContext = context
        itemListener = listener
        tabType = type
        initDimensions()
    }

    /**
     * Reads display metrics through the window manager's default display and loads dimension
     * resources and user settings into fields; every bind routine sizes its views from the values
     * set here.
     */
    private fun initDimensions() {
        // 獲取螢幕尺寸
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // 計算尺寸
        sideMargin =
            context.resources.getDimensionPixelSize(2131165541)
        itemGap = context.resources
            .getDimensionPixelSize(2131165538)
        // Taking the minimum makes sizes follow the portrait width whatever the current
        // orientation.
        screenSize = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // Uses three side margins for two columns: with screenSize 1080 and sideMargin 24,
        // itemWidth is (1080 - 72) / 2 = 504. The bind routines compute their own grid width from
        // itemGap instead; the VIP-frame binders use this field for the frame width.
        itemWidth = (screenSize - sideMargin * 3) / 2

        // 初始化配置
        configKey = Setting.getUserSetting().getConfigKey()
        showRevenueShare = Setting.getUserSetting().isRevenueShareEnabled()
        isFeatureEnabled = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.HOT_LIVE)
        // True only when the tab is GAME_STREAM and the user setting allows game-stream covers;
        // the grid and 2x2 binders then take live.coverPhoto instead of the thumbnail URL.
        isGameStreamTab = (tabType == TabType.GAME_STREAM
                && Setting.getUserSetting().isGameStreamCoverEnabled())
    }

    /**
     * Stores the pause and animation flags that the VIP-frame binders read, then, unless the
     * adapter is paused and shouldUpdateAll is false, notifies the visible rows.
     */
    fun updateAnimationState(
        paused: Boolean,
        animationsEnabled: Boolean,
        shouldUpdateAll: Boolean,
        firstVisible: Int,
        lastVisible: Int,
        totalItems: Int
    ) {
        // RecyclerView throws when notified during a layout pass or scroll; such exceptions are
        // logged and recorded here instead of propagating to the caller.
        try {
            isPaused = paused
            animationEnabled = animationsEnabled

            if (shouldUpdateAll || !paused) {
                val endPosition =
                    if (lastVisible < totalItems) lastVisible else totalItems
                // Payload 0 makes bindLiveView and bindEntranceRoom redo only the VIP frame
                // instead of the full row.
                notifyItemRangeChanged(firstVisible, endPosition, 0)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * -99 matches no adapter position, so afterwards no row is kept from animating its VIP frame
     * by position.
     */
    fun resetLastAnimatedPosition(position: Int) {
        lastAnimatedPosition = -99
    }

    /**
     * Reports the index of the last item; an empty list reports -1.
     */
    override fun onLoadMore() {
        itemListener?.onLastItemReached(items.size - 1)
    }

    /**
     * Checks run in a fixed order and the first match wins, so an item matching several rules gets
     * the earliest one. Position 0 is reserved for the header, and the returned values must stay
     * in step with the branches of createItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) return 0

        // An out-of-range position gets the same value as the default grid cell at the end, so it
        // is created as a LiveViewHolder.
        if (position < 0 || position >= items.size) {
            return 2131493033
        }

        val item = items[position]

        // Banner 類型
        if (item is BannerData.Banners) {
            // Only the type "werewolvesPromotion" gets the hot-banner holder; every other banner
            // type, including null, gets the standard banner holder.
            return if (item.type.equals("werewolvesPromotion")) {
                2131493871
            } else {
                2131494566
            }
        }

        // A TabModel with any other stream type gets 20, which createItemViewHolder does not list;
        // it therefore becomes a LiveViewHolder, and onBindViewHolder hides that holder's content.
        if (item is TabModel) {
            if (item.type == TabModel.StreamType.BELT_BANNER) {
                return 2131493868
            }
            if (item.type == TabModel.StreamType.CAROUSEL_BANNER) {
                return 2131493788
            }
            if (item.type == TabModel.StreamType.PK) {
                return 2131493737
            }
            return 20
        }

        if (item is VodModel) {
            return 2131492994
        }

        if (item is GamingLiveVodSeperationModel) {
            return 2131492995
        }

        if (item is EntranceRoomModel) {
            if (item.topic == EntranceRoomModel.EntranceRoomTopic.TODAY_HOT_TOPIC.ordinal) {
                return 2131493874
            }
            if (item.topic == EntranceRoomModel.EntranceRoomTopic.PK.ordinal) {
                return 2131493869
            }
        }

        // LiveModel 類型
        val live = items[position] as LiveModel?
        if (live != null) {
            // Trivia is tested before gaming and grid style, so a trivia stream that also has
            // enabled gaming info still gets a trivia holder.
            if (live.triviaGame != null) {
                return if (live.gridStyle == LiveModel.GridStyle.Two_x_Two) {
                    2131493073
                } else {
                    2131493872
                }
            }

            // With enabled gaming info, Two_x_Two keeps the 2x2 value but every other style,
            // including Two_x_One, falls to the default cell; e.g. an enabled-gaming Two_x_One
            // stream is shown as a plain grid cell rather than a 2x1 row.
            if (live.gamingInfo != null && live.gamingInfo!!.isEnabled) {
                return if (live.gridStyle == LiveModel.GridStyle.Two_x_Two) {
                    2131493053
                } else {
                    2131493033
                }
            }

            if (live.gridStyle == LiveModel.GridStyle.Two_x_Two) {
                return 2131493053
            }

            if (live.gridStyle == LiveModel.GridStyle.Two_x_One) {
                return 2131493075
            }
        }

        return 2131493033
    }

    /**
     * Every value not listed below, including 20 and the default-cell value, produces a
     * LiveViewHolder.
     */
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The inflater is cached from the first parent's context and reused for all later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val inflater = this.inflater!!

        when (viewType) {
            2131492994 -> return TVVodViewHolder.create(
                inflater,
                parent
            )

            2131492995 -> return GamingLiveVodSeperationHolder.inflate(
                inflater,
                parent
            )

            2131493053 -> return LiveView2x2Holder.create(inflater, parent)

            2131493073 -> return TriviaPin2x2Holder.create(
                inflater,
                parent
            )

            2131493075 -> return LiveView2x1Holder.inflate(inflater, parent)

            // The PK grid holder builds its own view from the parent and needs the page type and
            // the click listener rather than the shared inflater.
            2131493737 -> return PKGridViewHolder.createViewHolder(
                parent,
                VirtualStreamerTabFragment.PageType.HotLiveV2Id,
                this.itemListener
            )

            2131493788 -> return CarouselBannerViewHolder.create(
                inflater,
                parent
            )

            2131493868 -> return BeltBannerViewHolder.create(
                inflater,
                parent
            )

            // Also built from the parent alone; it receives the listener so its own clicks can
            // reach the host.
            2131493869 -> return PKEntranceRoomHolder.create(
                parent, this.itemListener
            )

            2131493871 -> return LiveViewHotBannerHolder.create(
                inflater,
                parent
            )

            2131493872 -> return LiveViewTriviaHolder.create(
                inflater,
                parent
            )

            2131493874 -> return EntranceRoomHolder.create(
                inflater,
                parent
            )

            2131494566 -> return LiveViewBannerHolder.create(
                inflater,
                parent
            )
        }

        return LiveViewHolder.create(inflater, parent)
    }

    /**
     * Handles both full binds (empty payloads) and partial ones; the base class bind runs first
     * for every position, including the header.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, position)
        if (isHeaderPosition(position)) return

        // The range check also catches positions that the base adapter's count offers beyond the
        // item list.
        if (position >= items.size || position < 0) return

        currentPosition = position
        val item = items[position]

        // Banner 類型
        if (item is BannerData.Banners) {
            // The holder class decides which banner binder runs, mirroring the
            // "werewolvesPromotion" choice in getItemViewType.
            if (holder is LiveViewHotBannerHolder) {
                bindHotBanner(holder, item, position)
            } else {
                bindLiveBanner(holder as LiveViewBannerHolder, item, position)
            }
            return
        }

        // 其他類型
        if (item is TabModel) {
            val tab = item
            // The holder check guards a mismatched holder; if it fails the item falls through to
            // the checks below.
            if (tab.type == TabModel.StreamType.BELT_BANNER && holder is BeltBannerViewHolder) {
                bindBeltBanner(
                    holder,
                    tab.carouselBanners,
                    position, payloads
                )
                return
            }
        }

        if (item is VodModel) {
            bindTVVod(holder as TVVodViewHolder, item, position)
            return
        }

        if (item is GamingLiveVodSeperationModel) {
            bindGamingSeparation(
                holder as GamingLiveVodSeperationHolder,
                position
            )
            return
        }

        // Only the TODAY_HOT_TOPIC entrance room uses the entrance-room binder; the PK topic is
        // handled just below.
        if (item is EntranceRoomModel && item.topic == EntranceRoomModel.EntranceRoomTopic.TODAY_HOT_TOPIC.ordinal) {
            val room = items[position] as EntranceRoomModel?
            bindEntranceRoom(
                holder as EntranceRoomHolder,
                room,
                position, payloads
            )
            return
        }

        if (item is EntranceRoomModel && item.topic == EntranceRoomModel.EntranceRoomTopic.PK.ordinal) {
            // Same two-column width as the grid cells, e.g. (1080 - 3 * 12) / 2 = 522; the height
            // comes from Singleton.getGridItemHeight so PK rooms line up with neighbouring grid
            // cells.
            val itemWidth = (screenSize - itemGap * 3) / 2
            val itemHeight = Singleton.getInstance().getGridItemHeight(itemWidth)
            val pkHolder = holder as PKEntranceRoomHolder
            pkHolder.bind(item, payloads, itemHeight, itemWidth)
            return
        }

        // Returns even when the holder is not a CarouselBannerViewHolder, so such a row is left
        // unbound instead of reaching the fallback below.
        if (item is TabModel && item.type == TabModel.StreamType.CAROUSEL_BANNER) {
            if (holder is CarouselBannerViewHolder) {
                bindCarouselBanner(
                    holder,
                    item,
                    position, payloads
                )
            }
            return
        }

        if (item is TabModel && item.type == TabModel.StreamType.PK) {
            // The tab model records its adapter position in yIndex before the PK grid holder binds
            // it.
            item.yIndex = position
            (holder as PKGridViewHolder).bindPkGroup(item)
            return
        }

        // 直播模型
        if (item is LiveModel) {
            val live = item
            // The holder class created from getItemViewType picks the binder: 2x1, 2x2, trivia
            // banner, trivia 2x2 pin, or the default grid cell, which is the only one that
            // receives payloads.
            if (holder is LiveView2x1Holder) {
                bindLiveView2x1(holder, live, position)
            } else if (holder is LiveView2x2Holder) {
                bindLiveView2x2(holder, live, position)
            } else if (holder is LiveViewTriviaHolder) {
                bindTriviaLive(holder, live, position)
            } else if (holder is TriviaPin2x2Holder) {
                bindTriviaPin(holder, live, position)
            } else {
                bindLiveView(holder as LiveViewHolder, live, position, payloads)
            }
            return
        }

        // 處理其他未知類型
        if (item is TabModel && holder is LiveViewHolder) {
            holder.contentLayout.setVisibility(View.INVISIBLE)
        } else {
            // Any other item and holder pairing is reported as a custom analytics event holding
            // the item, its view type and the holder, and the row is left unbound.
            val bundle = Bundle()
            bundle.putString("item", item?.toString() ?: "null")
            bundle.putString("viewType", getItemViewType(position).toString())

            // For TabModels the event also records the stream type and the null, divider and title
            // flags.
            if (item is TabModel) {
                bundle.putString(
                    "tabModelType",
                    if (item.type?.name != null) item.type?.name else "null"
                )
                bundle.putString("isNullCase", item.isNullItem.toString())
                bundle.putString("isDividerCase", item.isDivider.toString())
                bundle.putString("isTitleCase", item.isTitle.toString())
            }

            bundle.putString("viewHolder", holder?.toString() ?: "null")
            LogEventUtil.logCustomEvent("HomeLiveAdapterNotLiveModel", bundle)
        }
    }

    /**
     * Tells callers whether a row takes the full width: banners, belt, carousel and PK tabs,
     * separators and 2x2 or 2x1 streams do; VOD entries, entrance rooms, plain streams, positions
     * out of range and everything else do not.
     */
    open fun isWideItem(position: Int): Boolean {
        if (position >= items.size || position < 0) return false

        val item = items[position]
        if (item is BannerData.Banners) return true
        if ((item is TabModel) && item.type == TabModel.StreamType.BELT_BANNER) return true
        if ((item is TabModel) && item.type == TabModel.StreamType.CAROUSEL_BANNER) return true
        if ((item is TabModel) && item.type == TabModel.StreamType.PK) return true
        if (item is VodModel) return false
        if (item is GamingLiveVodSeperationModel) return true
        if (item is EntranceRoomModel) return false

        val live = items[position] as LiveModel?
        if (live != null) {
            if (live.gridStyle == LiveModel.GridStyle.Two_x_Two) return true
            if (live.gridStyle == LiveModel.GridStyle.Two_x_One) return true
        }

        return false
    }

    /**
     * Visibility is set in both branches because holders are recycled and would otherwise keep the
     * previous row's state.
     */
    private fun bindGamingSeparation(h: GamingLiveVodSeperationHolder, position: Int) {
        if (position == 1) {
            h.separation.setVisibility(View.GONE)
        } else {
            h.separation.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The same VOD handler is put on title, root and image, so a tap anywhere on the row reports
     * VOD with that row's item.
     */
    private fun bindTVVod(h: TVVodViewHolder, vod: VodModel, position: Int) {
        h.setTitleClickListener(vodClickHandler)
        h.root.setPadding(sideMargin, 0, sideMargin, 0)
        h.setRootClickListener(vodClickHandler)
        h.loadUrlCornerType(
            h.imageView,
            vod.imageURL,
            2131233358,
            null,
            CustomScaleType.CenterCrop
        )
        h.titleText.setText(vod.title)
        h.setImageClickListener(vodClickHandler)
        h.durationText.setText(Singleton.formatDurationHms(vod.duration))
        // When the user name cannot be read, the error is logged and the name view is cleared.
        try {
            h.programNameText.text = vod.userInfo.displayName
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            h.programNameText.text = ""
        }
    }

    /**
     * Every optional view is reset before the null check because the holder may be recycled from
     * another row; the photo height comes from Singleton.getBannerHeight on the padded width, e.g.
     * 1080 - 2 * 24 = 1032.
     */
    private fun bindLiveView2x1(h: LiveView2x1Holder, live: LiveModel?, position: Int) {
        val screenWidth = screenSize - sideMargin * 2
        val itemHeight: Int = Singleton.getInstance().getBannerHeight(screenWidth)
        h.root.setPadding(sideMargin, 0, sideMargin, 0)
        h.bindClickListener(imageClickHandler)
        h.liveAnimationLayout.setVisibility(View.GONE)
        h.scheduleText.text = ""
        h.subtitleText.text = ""
        h.titleText.text = ""
        h.tagLayout.visibility = View.GONE
        h.viewerLayout.visibility = View.GONE
        h.countLayout.visibility = View.GONE
        h.photo.layoutParams.height = itemHeight

        if (live == null) return
        val programModel = live.userInfo.programInfo
        val streamId = live.liveStreamID
        // Set on each bind so a recycled holder does not keep another row's red-envelope icon.
        h.redEnvelopeImage.visibility = if (live.redEnvelopeEventInfo != null) View.VISIBLE else View.GONE

        // An empty or missing list picture falls back to a local drawable instead of a URL load.
        if (programModel != null && !TextUtils.isEmpty(programModel.listPicture)) {
            h.loadUrlCornerType(
                h.photo,
                programModel.listPicture,
                2131234921,
                null,
                CustomScaleType.CenterCrop
            )
        } else {
            h.photo.setImageResource(2131234921)
        }

        // A positive stream id counts as live and shows the looping animation; otherwise the
        // program's schedule message fills the text reset above.
        if (streamId > 0) {
            try {
                h.liveAnimationLayout.visibility = View.VISIBLE
                playLottieAnimation(h.liveAnimationView, 2131820611)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        } else if (programModel != null) {
            h.scheduleText.text = programModel.scheduleMsg
        }
    }

    /**
     * The label area follows a priority: replay recap first, then the premium label, then the
     * server label, and finally the live animation with the achievement count. Streams whose id is
     * not positive hide all four.
     */
    private fun bindLiveView2x2(h: LiveView2x2Holder, live: LiveModel, position: Int) {
        h.setNameClickListener(messageClickHandler)

        var coverPhotoUrl: String? = null
        // Cleared on each bind so the recycled holder does not keep the previous row's data.
        h.currentData = null

        val labelInfo = live.labelInfo
        try {
            if (live.liveStreamID > 0) {
                h.setPhotoClickListener(imageClickHandler)
                if (live.streamerType == LiveModel.StreamerType.REPLAY.ordinal) {
                    h.recapLayout.visibility = View.VISIBLE
                    h.labelLayout.visibility = View.GONE
                    h.liveAnimationLayout.visibility = View.GONE
                    h.premiumLabel.visibility = View.GONE
                } else if (live.premiumContent != null) {
                    h.recapLayout.visibility = View.GONE
                    h.labelLayout.visibility = View.GONE
                    h.liveAnimationLayout.visibility = View.GONE
                    h.premiumLabel.visibility = View.VISIBLE
                    // Premium types 1 and 2 get their own text; any other type leaves whatever
                    // text the label already had.
                    if (1 == live.premiumContent.premiumType) {
                        h.premiumLabel.setText(2131892873)
                    } else if (2 == live.premiumContent.premiumType) {
                        h.premiumLabel.setText(2131887414)
                    }
                } else if (labelInfo != null) {
                    h.labelLayout.visibility = View.VISIBLE
                    h.liveAnimationLayout.visibility = View.GONE
                    h.recapLayout.visibility = View.GONE
                    h.premiumLabel.visibility = View.GONE
                    if (!TextUtils.isEmpty(labelInfo.iconURL)) {
                        val url = Singleton.getInstance()
                            .getImageUrl("THUMBNAIL_" + labelInfo.iconURL)
                        h.loadUrlOnly(h.labelIcon, url)
                    } else {
                        h.labelIcon.setImageDrawable(null)
                    }
                    // Label types 2 and 3 each get their own background; every other type uses the
                    // third.
                    h.labelName.setBackgroundResource(
                        if (labelInfo.type == 2) 2131233771
                        else if (labelInfo.type == 3) 2131233770
                        else 2131233769
                    )
                    // A non-empty display label wins; otherwise the raw label goes through
                    // I18nTokenUtils.toSpanned.
                    h.labelName.setText(
                        if (!TextUtils.isEmpty(labelInfo.displaylabel))
                            labelInfo.displaylabel
                        else
                            I18nTokenUtils.toSpanned(labelInfo.label)
                    )
                } else {
                    h.labelLayout.visibility = View.GONE
                    h.liveAnimationLayout.visibility = View.VISIBLE
                    // The count is formatted with thousands separators, e.g. 12345 becomes
                    // "12,345".
                    h.liveAnimationText.text = numberFormat.format(live.achievementValue.toLong())
                    playLottieAnimation(h.liveAnimationImage, 2131820611)
                    h.recapLayout.visibility = View.GONE
                    h.premiumLabel.visibility = View.GONE
                }
            } else {
                h.labelLayout.visibility = View.GONE
                h.liveAnimationLayout.visibility = View.GONE
                h.recapLayout.visibility = View.GONE
                h.premiumLabel.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        val userInfo = live.userInfo
        h.premiumLabel.visibility = View.GONE

        if (userInfo != null) {
            val programModel = userInfo.programInfo
            // In the game-stream tab the cover comes from live.coverPhoto and the name line
            // follows entryTitleType: CAPTION shows the caption without a name tag event, UNKNOWN
            // hides the name, and any other type shows the openID with the message handler.
            if (isGameStreamTab) {
                coverPhotoUrl = live.coverPhoto
                if (LiveModel.LiveEntryABTestType.CAPTION == live.entryTitleType) {
                    h.name.visibility = View.VISIBLE
                    h.clearNameTagEvent()
                    h.name.text = live.caption
                } else if (LiveModel.LiveEntryABTestType.UNKNOWN == live.entryTitleType) {
                    h.clearNameTagEvent()
                    h.name.visibility = View.GONE
                } else {
                    h.name.visibility = View.VISIBLE
                    h.setNameClickListener(messageClickHandler)
                    h.name.text = live.userInfo.openID
                }
            } else if (programModel != null) {
                h.name.text = programModel.name
                coverPhotoUrl = programModel.profilePicture
            } else {
                // Without program info the cover is the user's thumbnail through the "THUMBNAIL_"
                // prefix.
                coverPhotoUrl = Singleton.getInstance()
                    .getImageUrl("THUMBNAIL_" + live.thumbnail)
                h.name.visibility = View.VISIBLE
                h.name.text = userInfo.openID
            }
        }

        val finalCoverPhotoUrl = coverPhotoUrl
        // 等待量測完成後再依寬度設定高度並載入封面
        h.photo.post {
            loadCoverImage(
                h,
                finalCoverPhotoUrl
            )
        }

        if (live.redEnvelopeEventInfo == null) {
            h.redEnvelopeImage.visibility = View.GONE
        } else {
            h.redEnvelopeImage.visibility = View.VISIBLE
        }

        h.caption.visibility = if (Constants.showCaption) View.VISIBLE else View.GONE
        if (Constants.showCaption) {
            if (!TextUtils.isEmpty(live.caption)) {
                h.caption.text = live.caption
            }
        }

        h.caption.visibility = View.VISIBLE
        // A non-empty caption is shown as is; otherwise the caption is built from a format string
        // and the streamer's openID.
        if (live.caption.isNotEmpty()) {
            h.caption.text = live.caption
        } else {
            h.caption.text =
                StringCompact.format2(
                    adapterContext.getString(2131890338),
                    live.userInfo.openID
                )
        }

        // Birthday states 2, 3 and 4 each set text, icon and background; any other state hides the
        // badge.
        if (live.birthdayState == 2) {
            h.birthdayText.setText(2131888128)
            h.birthdayImage.setImageResource(2131232589)
            h.birthdayLayout.setBackgroundResource(2131231610)
            h.birthdayLayout.visibility = View.VISIBLE
        } else if (live.birthdayState == 3) {
            h.birthdayText.setText(2131888124)
            h.birthdayImage.setImageResource(2131232588)
            h.birthdayLayout.setBackgroundResource(2131231608)
            h.birthdayLayout.visibility = View.VISIBLE
        } else if (live.birthdayState == 4) {
            h.birthdayText.setText(2131888126)
            h.birthdayImage.setImageResource(2131232589)
            h.birthdayLayout.setBackgroundResource(2131231610)
            h.birthdayLayout.visibility = View.VISIBLE
        } else {
            h.birthdayLayout.visibility = View.GONE
        }

        if (live.restreamerOpenID != null && live.restreamerOpenID.length > 0) {
            h.restreamLayout.visibility = View.VISIBLE
            h.restreamUser.setText(live.restreamerOpenID)
        } else {
            h.restreamLayout.visibility = View.GONE
        }

        // A PK stream picks one of two tag icons by comparing the configured icon type with the
        // default, and shows the opponent's avatar. findOtherPlayer must find an opponent for
        // userID, because its result is unwrapped with !!. The region text is hidden while PK is
        // shown.
        if (live.pkInfo != null) {
            h.pkTagImage.setImageResource(
                if (PKConfiguration.getInstance()
                        .getConfig().displayIconType == PKConfiguration.getInstance().getDefaultIconType()
                ) 2131233313 else
                    2131233312
            )
            val picination: String = Singleton.getInstance()
                .getImageUrl(
                    "THUMBNAIL_" + live.getPkInfo().findOtherPlayer(live.userID)!!.picture
                )
            h.loadCircleUrl(h.pkMatchUserImage, picination, 2131233692)
            h.pkTagImage.setVisibility(View.VISIBLE)
            h.pkMatchUserImage.setVisibility(View.VISIBLE)
            h.region.setVisibility(View.GONE)
        } else {
            h.pkTagImage.setVisibility(View.GONE)
            h.pkMatchUserImage.setVisibility(View.GONE)
            // Without PK the region name is localized through AppLogic with an empty default.
            h.region.text = AppLogic.getLocalizedString(
                context,
                live.region,
                ""
            )
        }
    }

    /**
     * Makes the photo square by copying its measured width into its height, so it must run after
     * layout; bindLiveView2x2 calls it through photo.post, because before measurement the width
     * would be 0. A measured width of 480 gives a 480 by 480 photo.
     */
    private fun loadCoverImage(h: LiveView2x2Holder, imageUrl: String?) {
        val layoutParams = h.photo.layoutParams
        layoutParams.height =
            h.photo.measuredWidth
        h.photo.layoutParams = layoutParams

        val cornerRadius = 5
        val fallbackDrawable = 2131234724

        if (!TextUtils.isEmpty(imageUrl)) {
            // The "http:" scheme is rewritten to "https:"; String.replace rewrites every
            // occurrence, not only the prefix.
            val url =
                if (imageUrl!!.startsWith("http:"))
                    imageUrl.replace("http:", "https:")
                else imageUrl
            // The same drawable serves as placeholder and error image, with centre-inside scaling
            // and a 5-pixel corner radius.
            h.loadUrlSizedPlaceholder(
                h.photo,
                url,
                fallbackDrawable,
                fallbackDrawable,
                CustomScaleType.CenterInside,
                cornerRadius
            )
        } else {
            h.loadResourceCorner(
                h.photo,
                2131234724,
                fallbackDrawable,
                null,
                CustomScaleType.CenterInside,
                cornerRadius
            )
        }
    }

    /**
     * Sized like the 2x1 row from the padded screen width; an empty or null banner URL shows the
     * fallback drawable.
     */
    private fun bindLiveBanner(holder: LiveViewBannerHolder, banner: BannerData.Banners?, position: Int) {
        val screenWidth = screenSize - sideMargin * 2
        val itemHeight = Singleton.getInstance().getBannerHeight(screenWidth)

        holder.setBannerClickListener(bannerClickHandler)
        holder.bannerImage.layoutParams.height = itemHeight

        if (banner != null && !banner.bannerUrl.equals("")) {
            holder.loadUrlCornerType(
                holder.bannerImage,
                banner.bannerUrl,
                2131232390,
                null,
                CustomScaleType.CenterCrop
            )
        } else {
            holder.bannerImage.setImageResource(2131234921)
        }
    }

    /**
     * Returns on any payload, so partial updates leave a built belt untouched. A full bind gives
     * the belt a new layout manager and adapter each time.
     */
    private fun bindBeltBanner(h: BeltBannerViewHolder, beltModel: BannerData?, position: Int, payloads: List<Any>) {
        if (beltModel == null || ArrayUtils.isEmpty(beltModel.banners)) return
        if (ArrayUtils.isNotEmpty(payloads)) return

        val layoutManager = LinearLayoutManager(h.itemView.context, LinearLayoutManager.HORIZONTAL, false)

        // The item decoration is added only when none exists yet, so recycled belts do not gain
        // extra spacing on every bind.
        if (h.beltRecyclerView.getItemDecorationCount() == 0) {
            val spacing = adapterContext.resources.getDimensionPixelOffset(2131165586)
            val decoration = SimpleItemDecoration(spacing, spacing)
            h.beltRecyclerView.addItemDecoration(decoration)
        }

        h.beltRecyclerView.setLayoutManager(layoutManager)

        if (touchListener == null) {
            // 橫向滑動時不讓父層攔截，縱向滑動超過門檻則交還父層
            touchListener = object : RecyclerView.OnItemTouchListener {
                private var downY = 0f
                private var moveY = 0f
                private var downX = 0f
                private var moveX = 0f

                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    event: MotionEvent
                ): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.x
                            downY = event.y
                        }

                        MotionEvent.ACTION_MOVE -> {
                            moveY = event.y
                            moveX = event.x
                            val currentSlideY = moveY - downY
                            val currentSlideX = moveX - downX
                            // A vertical drag of more than 50 pixels from the down point hands the
                            // gesture back to the parent; otherwise any horizontal movement keeps
                            // the parent from intercepting. E.g. dy 30, dx 5 blocks the parent,
                            // while dy 60 releases it.
                            if (Math.abs(currentSlideY) > 50) {
                                rv.parent.requestDisallowInterceptTouchEvent(
                                    false
                                )
                            } else if (Math.abs(currentSlideX) > 0) {
                                rv.parent
                                    .requestDisallowInterceptTouchEvent(true)
                            }
                        }
                    }
                    // Returning false never consumes the event; the listener only steers the
                    // parent's interception.
                    return false
                }

                override fun onTouchEvent(
                    rv: RecyclerView,
                    event: MotionEvent
                ) {
                    // Intentionally empty for this implementation
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    // Intentionally empty for this implementation
                }
            }
        }

        // Removing before adding keeps the shared listener from being attached twice when the same
        // belt is rebound.
        h.beltRecyclerView.removeOnItemTouchListener(touchListener!!)
        h.beltRecyclerView.addOnItemTouchListener(touchListener!!)

        // Belt clicks report the position captured at bind time together with the tapped banner.
        h.beltRecyclerView.setAdapter(
            BeltBannerAdapter(
                beltModel.banners,
                object : BeltBannerAdapter.OnBannerClickListener {
                    override fun onBannerClick(banners: BannerData.Banners) {
                        if (itemListener != null) {
                            itemListener.onItemPress(
                                HomeLiveAdapterListener.PressType.BELT_BANNER,
                                banners,
                                position
                            )
                        }
                    }
                }
            )
        )
    }

    /**
     * Payloads return early so a partial update does not restart auto-slide; the row height is set
     * before the null and empty checks, so an empty carousel still gets its size.
     */
    private fun bindCarouselBanner(h: CarouselBannerViewHolder, model: TabModel, position: Int, payloads: List<Any>) {
        if (ArrayUtils.isNotEmpty(payloads)) return

        val w = screenSize - sideMargin * 2
        h.rootView.getLayoutParams().height =
            Singleton.getInstance().getBannerHeight(w)

        if (model.carouselBanners == null) return
        val carouselBanners = model.carouselBanners
        if (ArrayUtils.isEmpty(carouselBanners.banners)) return

        val adapter = BannerPagerAdapter(h.itemView.context, carouselBanners.banners)
        adapter.setListener(object : BannerPagerAdapter.BannerPagerAdapterListener {
            override fun onBannerClick(
                adapter: PagerAdapter,
                clickPosition: Int,
                banners: BannerData.Banners
            ) {
                if (itemListener != null) {
                    itemListener.onItemPress(
                        HomeLiveAdapterListener.PressType.CAROUSEL, banners, position
                    )
                }
            }
        })

        h.bannerView.setBannerLayoutVisible(View.VISIBLE)
        // Auto-slide is stopped before the interval and adapter are replaced and restarted
        // afterwards, so the old timer does not drive the new adapter.
        h.bannerView.stopAutoSlide()
        // scrollInterval is multiplied by 1000, e.g. 5 becomes 5000.
        h.bannerView.setBannerInterval(carouselBanners.scrollInterval * 1000)
        h.bannerView.setAdapter(adapter)
        h.bannerView.startAutoSlide()

        h.bannerView.setRoundedBackground(
            2131101122,
            context.resources.getDimensionPixelSize(2131165584).toFloat()
        )

        val spacing = h.itemView.context.resources
            .getDimensionPixelSize(2131165543)
        // The root's layout params must be RecyclerView.LayoutParams for this cast; only a bottom
        // margin is set.
        val margin = h.rootView.getLayoutParams() as RecyclerView.LayoutParams
        margin.setMargins(0, 0, 0, spacing)
    }

    /**
     * An empty payload list rebuilds the whole cell; otherwise only payload 0, sent by
     * updateAnimationState, is acted on and redraws the VIP frame.
     */
    private fun bindLiveView(h: LiveViewHolder?, live: LiveModel, position: Int, payloads: List<Any>) {
        if (h == null) return

        // Grid width from three gaps, e.g. (1080 - 3 * 12) / 2 = 522; the cell height comes from
        // Singleton.getGridItemHeight of that width.
        val itemWidth = (screenSize - itemGap * 3) / 2

        if (payloads.isEmpty()) {
            h.hideLiveExtras()
            h.subLayout.root.layoutParams.height =
                Singleton.getInstance().getGridItemHeight(itemWidth)
            h.setImageClickListener(imageClickHandler)

            // The game-stream tab uses the cover photo URL as is; other tabs build a URL from the
            // "THUMBNAIL_" thumbnail name.
            val coverPhotoUrl = if (isGameStreamTab) {
                live.coverPhoto
            } else {
                Singleton.getInstance()
                    .getImageUrl("THUMBNAIL_" + live.thumbnail)
            }

            // An empty or null URL is passed on unchanged; only an "http:" URL is rewritten to
            // "https:".
            val url =
                if (!TextUtils.isEmpty(coverPhotoUrl) &&
                    coverPhotoUrl!!.startsWith("http:")
                ) coverPhotoUrl.replace(
                    "http:",
                    "https:"
                ) else coverPhotoUrl

            // The same drawable is placeholder and error image, with centre-crop scaling and
            // radius 10.
            h.loadUrlSizedPlaceholder(
                h.image,
                url,
                2131234724,
                2131234724,
                CustomScaleType.CenterCrop,
                10
            )

            h.clearNameTagEvent()

            if (Setting.getUserSetting().isLongClickEnabled()) {
                h.setImageLongClickListener(longClickHandler)
            }

            bindLiveVipFrame(h, itemWidth, live, position)

            if (showRevenueShare) h.revenueShare.visibility = View.VISIBLE
            else h.revenueShare.visibility = View.GONE

            hideBadges(h)
            showLabel(h, live.entryIconURL)
            showShareIndicator(h, showRevenueShare, live.userInfo.revenueShareIndicator)

            // The shared ThumbnailTopLeftItemLogic is switched to this adapter's tab before
            // resolveLabel, so the label follows this tab even if another adapter used the same
            // instance.
            ThumbnailTopLeftItemLogic.getOrCreateInstance().updateForTab(tabType)
            val thumbnailTopLeftState = ThumbnailTopLeftItemLogic.getOrCreateInstance().resolveLabel(live)
            h.bindLabelState(thumbnailTopLeftState)

            hideExtraViews(h)
            bindEntryTitle(h,
                live.entryTitleType, live.caption,
                live.userInfo.openID, messageClickHandler
            )
            bindThumbnailOverlay(h, live, showRevenueShare)
        } else {
            // The first payload must be an Int; only 0 is acted on and any other value leaves the
            // cell unchanged.
            val payloadType = payloads[0] as Int
            if (payloadType == 0) {
                bindLiveVipFrame(h, itemWidth, live, position)
            }
        }
    }

    /**
     * The fallback image is set first and replaced only when the banner has a non-empty URL, so a
     * recycled holder never shows another banner.
     */
    private fun bindHotBanner(holder: LiveViewHotBannerHolder, banner: BannerData.Banners?, position: Int) {
        val screenWidth = screenSize - sideMargin * 2
        val itemHeight = Singleton.getInstance().getBannerHeight(screenWidth)

        holder.setClickListener(bannerClickHandler)
        holder.bannerImage.setImageResource(2131234921)
        holder.bannerImage.layoutParams.height = itemHeight

        if (banner != null && !banner.bannerUrl.equals("")) {
            holder.loadUrlCornerType(
                holder.bannerImage,
                banner.bannerUrl,
                2131232390,
                null,
                CustomScaleType.CenterCrop
            )
        }
    }

    /**
     * Text and start time are reset before the null check because the holder may be recycled.
     * getItemViewType sends only streams with a non-null triviaGame here, which the reward lines
     * below rely on.
     */
    private fun bindTriviaLive(holder: LiveViewTriviaHolder, live: LiveModel?, position: Int) {
        val screenWidth = screenSize - sideMargin * 2
        val itemHeight = Singleton.getInstance().getBannerHeight(screenWidth)

        holder.photo.layoutParams.height = itemHeight
        holder.setClickListener(triviaClickHandler)
        holder.startTimeText.text = ""
        holder.startTimeText.visibility = View.GONE
        holder.totalRewardText.text = ""

        if (live == null) return

        val programModel = live.userInfo.programInfo
        val triviaGame = live.triviaGame
        val streamId = live.liveStreamID

        val total = Singleton.formatNumber(live.triviaGame.totalReward)

        if (live.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia) {
            holder.totalRewardText.visibility = View.VISIBLE
            holder.rewardIcon.visibility = View.VISIBLE
            holder.rewardLayout.visibility = View.VISIBLE
            // A non-null currency selects the string that takes currency and total; otherwise the
            // string takes only the total.
            if (live.triviaGame.currency != null) {
                holder.totalRewardText.text = StringCompact.format2(
                    adapterContext.resources
                        .getString(2131893388),
                    live.triviaGame.currency,
                    total
                )
            } else {
                holder.totalRewardText.text = StringCompact.format2(
                    adapterContext.resources
                        .getString(2131893387),
                    total
                )
            }
        } else {
            holder.totalRewardText.visibility = View.GONE
            holder.rewardIcon.visibility = View.GONE
            holder.rewardLayout.visibility = View.GONE
        }

        holder.redEnvelopeImage.visibility = if (live.redEnvelopeEventInfo == null) View.GONE else View.VISIBLE

        if (triviaGame != null) {
            // The animation is cancelled before being reassigned so a recycled view does not keep
            // playing an older one.
            holder.liveAnimationView.cancelAnimation()
            if (streamId > 0) {
                holder.startTimeText.visibility = View.GONE
                holder.liveAnimationLayout.visibility = View.VISIBLE
                holder.liveAnimationView.setAnimation(2131820611)
                holder.liveAnimationView.repeatCount = LottieDrawable.INFINITE
                holder.liveAnimationView.playAnimation()
            } else {
                holder.liveAnimationLayout.visibility = View.GONE
                if (triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia) {
                    // Upcoming trivia games show their start time only when startTime is positive.
                    if (triviaGame.startTime > 0) {
                        val text =
                            formatTriviaStartTime(live.triviaGame.startTime)
                        holder.startTimeText.text = StringCompact.format2(
                            adapterContext.resources
                                .getString(2131893386),
                            text
                        )
                        holder.startTimeText.visibility = View.VISIBLE
                    } else {
                        holder.startTimeText.visibility = View.GONE
                    }
                } else {
                    holder.startTimeText.visibility = View.GONE
                }
            }

            // The game picture is loaded only when it is non-empty; otherwise the photo keeps its
            // current image.
            if (!TextUtils.isEmpty(triviaGame.getPicture())) {
                holder.loadUrlWithPlaceholderDefault(
                    holder.photo, triviaGame.getPicture(),
                    2131234921
                )
            }
        } else if (programModel != null) {
            holder.loadUrlWithPlaceholderDefault(
                holder.photo, programModel.listPicture,
                2131234921
            )
        }
    }

    /**
     * startTime is in seconds and widened to Long before multiplying by 1000, so it cannot
     * overflow Int. The result is the "MM/dd" date, then a today or tomorrow label or a weekday
     * label, then the "HH:mm" time.
     */
    private fun formatTriviaStartTime(startTime: Int): String {
        val dayType = AppLogic.getInstance().getDayReturnType(context, startTime.toLong())
        var result = dateFormat.format(Date(startTime * 1000L))

        result = if (dayType == AppLogic.DayReturnType.TODAY) {
            result + " " + context.resources.getString(2131893354)
        } else if (dayType == AppLogic.DayReturnType.TOMORROW) {
            result + " " + context.resources.getString(2131893353)
        } else {
            // getWeekdayLabel already starts with a space, so none is added here.
            result + getWeekdayLabel(startTime)
        }

        result += " " + timeFormat.format(Date(startTime * 1000L))
        return result
    }

    /**
     * Reads the weekday in the default time zone; each day has its own string, and an unmatched
     * value returns a single space.
     */
    private fun getWeekdayLabel(startTime: Int): String {
        val date = Calendar.getInstance()
        date.setTimeInMillis(startTime * 1000L)

        var result = " "
        when (date.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> result =
                " " + context.resources.getString(2131893351)

            Calendar.MONDAY -> result =
                " " + context.resources.getString(2131893349)

            Calendar.TUESDAY -> result =
                " " + context.resources.getString(2131893355)

            Calendar.WEDNESDAY -> result =
                " " + context.resources.getString(2131893356)

            Calendar.THURSDAY -> result =
                " " + context.resources.getString(2131893352)

            Calendar.FRIDAY -> result = " " +
                    context.resources.getString(2131893348)

            Calendar.SATURDAY -> result =
                " " + context.resources.getString(2131893350)
        }

        return result
    }

    /**
     * Square pin sized to the full short screen side, e.g. a 1080 by 1080 photo.
     */
    private fun bindTriviaPin(h: TriviaPin2x2Holder, live: LiveModel, position: Int) {
        val itemWidth = screenSize
        h.photo.layoutParams.height = itemWidth
        h.setClickListener(imageClickHandler)

        val userInfo = live.userInfo
        if (userInfo != null) {
            val programModel = userInfo.programInfo
            h.loadUrlCornerType(
                h.photo, programModel.profilePicture,
                2131234921, null, null
            )
        }

        val total = Singleton.formatNumber(live.triviaGame.totalReward)

        if (live.triviaGame.type == TriviaLiveModel.TriviaGameType.Trivia) {
            if (live.triviaGame.currency != null) {
                h.moneyText.text = StringCompact.format2(
                    adapterContext.resources
                        .getString(2131893388),
                    live.triviaGame.currency,
                    total
                )
            } else {
                h.moneyText.text = StringCompact.format2(
                    adapterContext.resources
                        .getString(2131893387),
                    total
                )
            }
            h.moneyText.visibility = View.VISIBLE
        } else {
            h.moneyText.visibility = View.GONE
        }

        // The animation is cancelled first so the recycled view starts from a clean state, then it
        // loops only while the stream id is positive.
        h.liveAnimationView.cancelAnimation()
        if (live.liveStreamID > 0) {
            h.liveAnimationLayout.visibility = View.VISIBLE
            h.liveAnimationView.setAnimation(2131820611)
            h.liveAnimationView.repeatCount = LottieDrawable.INFINITE
            h.liveAnimationView.playAnimation()
        } else {
            h.liveAnimationLayout.visibility = View.GONE
        }
    }

    /**
     * A non-empty payload list redraws only the VIP frame when the first payload is 0; a full bind
     * sets up the banner, texts, stream count, up to three avatars, icon and frame. Any exception
     * is logged and recorded instead of rethrown.
     */
    private fun bindEntranceRoom(h: EntranceRoomHolder, room: EntranceRoomModel?, position: Int, payloads: List<Any>) {
        try {
            val itemWidth = (screenSize - itemGap * 3) / 2
            val itemHeight: Int =
                Singleton.getInstance().getGridItemHeight(itemWidth)

            // The container height is set on every bind, partial or full, so the banner built
            // below gets the grid-cell height.
            h.bannerContainer.getLayoutParams().height = itemHeight

            if (ArrayUtils.isNotEmpty(payloads)) {
                val payloadType = payloads[0] as Int
                if (payloadType == 0) {
                    bindEntranceVipFrame(
                        h, itemWidth, room,
                        position
                    )
                }
            } else if (room != null) {
                setupEntranceBanner(h.bannerView, room, h.bannerContainer.getLayoutParams().height)
                h.descriptionText.text = I18nTokenUtils.toSpanned(room.description)
                h.titleText.text = I18nTokenUtils.toSpanned(room.title)

                h.caption.visibility = if (Constants.showCaption) View.VISIBLE else View.GONE
                h.caption.text = room.caption

                // The count shows all streams, while only the first three with user info get
                // avatar slots.
                val live = room.streams
                if (!ArrayUtils.isEmpty(live)) {
                    h.numberText.text = live.size.toString()
                    for (i in 0 until Math.min(live.size, 3)) {
                        if (live[i] != null && live[i].userInfo != null) {
                            val url = Singleton.getInstance()
                                .getImageUrl(
                                    ("THUMBNAIL_" + live[i].userInfo.picture)
                                )
                            when (i) {
                                0 -> h.loadCircleUrl(h.top1Image, url, 2131233692)
                                1 -> h.loadCircleUrl(h.top2Image, url, 2131233692)
                                2 -> h.loadCircleUrl(h.top3Image, url, 2131233692)
                            }
                        }
                    }
                }

                bindEntranceIcon(h, h.animationIconView, room.iconID, room.iconURL)
                bindEntranceVipFrame(h, itemWidth, room, position)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Returns null when the utility returns none or throws, letting bindEntranceIcon fall back to
     * a plain image. The view is 12 dp square, and -1 is passed to setReplayTimes when infinite is
     * requested.
     */
    private fun createAnimationView(key: String?, infinite: Boolean): AnimationView? {
        try {
            val animationView = AppAnimationUtils.createAnimationView(
                adapterContext,
                12,
                key,
                CalculationUtil.dpToPx(12f, adapterContext),
                CalculationUtil.dpToPx(12f, adapterContext)
            ) ?: return null

            if (infinite) {
                animationView.setReplayTimes(-1)
            }
            return animationView
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Needs non-null banner and room, since both are unwrapped with !!. Each stream click is
     * wrapped in a HomeLiveItem carrying the model and room id, and the reported position is the
     * pager page rather than the adapter row. Slides change with an interval of 2000.
     */
    private fun setupEntranceBanner(banner: BannerView?, room: EntranceRoomModel?, height: Int): BannerView {
        val adapter = EntranceRoomBannerPagerAdapter(adapterContext, room!!.streams)
        adapter.setListener(object : EntranceRoomBannerPagerAdapter.EntranceRoomBannerPagerAdapterListener {
            override fun onBannerClick(
                adapter: PagerAdapter,
                position: Int,
                model: LiveModel
            ) {
                val item = HomeLiveItem()
                item.liveModel = model
                item.isEnterFromPreview = false
                item.entranceRoomId = room.id

                itemListener!!.onItemPress(
                    HomeLiveAdapterListener.PressType.ENTRANCE_ROOM,
                    item, position
                )
            }
        })
        banner!!.setBannerLayoutVisible(View.VISIBLE)
        banner.stopAutoSlide()
        banner.setBannerViewRatio("banner_ratio_custom")
        banner.setCustomHeight(height)
        banner.setBannerInterval(2000)
        banner.setAdapter(adapter)
        banner.startAutoSlide()
        return banner
    }

    /**
     * Clears the container first so recycled holders drop old icons; the animated icon wins, and
     * the image view is added only when there is no animation and the URL is non-empty.
     */
    private fun bindEntranceIcon(h: EntranceRoomHolder, container: FrameLayout, iconId: String?, iconUrl: String?) {
        container.removeAllViewsInLayout()

        val animationView = createAnimationView(iconId, true)

        if (animationView != null) {
            container.addView(animationView)
        } else {
            if (!TextUtils.isEmpty(iconUrl)) {
                val imageView = ImageView(adapterContext)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                container.addView(
                    imageView,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                h.loadUrlOnly(imageView, iconUrl)
            }
        }
    }

    /**
     * Clears the frame layer, then, only on hot-live and latest tabs, adds an animated or static
     * frame and a rounded-corner mask on top. The height is the grid-cell height minus 4 dp; the
     * width is the margin-based itemWidth field minus 7 dp, e.g. 504 minus 7 dp.
     */
    private fun bindEntranceVipFrame(h: EntranceRoomHolder, itemWidth: Int, room: EntranceRoomModel?, position: Int) {
        try {
            h.vipFrameLayout.removeAllViewsInLayout()

            if (tabType == TabType.HOT_LIVE_TAB ||
                tabType == TabType.LATEST_LIVE
            ) {
                val vipFrameID = room!!.vipFrameID
                val vipFrameHeight =
                    Singleton.getInstance().getGridItemHeight(itemWidth) - CalculationUtil.dpToPx(4f, context)
                val vipFrameWidth = this.itemWidth - CalculationUtil.dpToPx(7f, context)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )

                // An empty frame id returns here, after clearing, so the row shows neither frame
                // nor mask.
                if (TextUtils.isEmpty(vipFrameID)) return

                if (Singleton.getInstance().hasVipFrameAnimation(vipFrameID) &&
                    !isPaused && animationEnabled &&
                    position != lastAnimatedPosition
                ) {
                    val assetPath = Singleton.getInstance().getVipFrameDirectory() +
                            vipFrameID + "/"

                    val vipFrameView = AnimationView(
                        context, 12, vipFrameWidth,
                        vipFrameHeight, assetPath, 1,
                        Singleton.getInstance().getVipFrameCount(vipFrameID)
                    )
                    vipFrameView.setReplayTimes(-1)
                    vipFrameView.setAnimationDelayTime(3000)
                    h.vipFrameLayout.addView(vipFrameView, layoutParams)
                } else {
                    val imageURL = room.vipFrameURL
                    if (!TextUtils.isEmpty(imageURL)) {
                        h.vipFrameLayout.getLayoutParams().width = vipFrameWidth
                        h.vipFrameLayout.getLayoutParams().height = vipFrameHeight

                        val imageView = ImageView(adapterContext)
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        h.vipFrameLayout.addView(imageView, layoutParams)
                        h.loadUrlOnly(imageView, imageURL)
                    }
                }

                // The mask is added last so it is drawn above the frame, using the same radius and
                // colour resources as the carousel's rounded background.
                val mask = InvertedRoundedView(context)
                mask.radius = (
                    context.resources
                        .getDimensionPixelOffset(2131165584)
                ).toFloat()
                mask.roundedColor = (
                    ContextCompat.getColor(
                        context,
                        2131101122
                    )
                )
                h.vipFrameLayout.addView(mask, layoutParams)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Same steps as bindEntranceVipFrame, but also for HOT_OPT_HIGHLIGHT and with smaller insets:
     * height is the grid-cell height minus 2 dp and width is the itemWidth field minus 6 dp. Any
     * exception is logged and recorded.
     */
    private fun bindLiveVipFrame(h: LiveViewHolder, itemWidth: Int, live: LiveModel, position: Int) {
        try {
            h.vipFrameLayout.removeAllViewsInLayout()

            if (tabType == TabType.HOT_LIVE_TAB ||
                tabType == TabType.LATEST_LIVE ||
                tabType == TabType.HOT_OPT_HIGHLIGHT
            ) {
                val vipFrameID = live.vipFrameID
                val vipFrameHeight =
                    Singleton.getInstance().getGridItemHeight(itemWidth) - CalculationUtil.dpToPx(2f, context)
                val vipFrameWidth = this.itemWidth - CalculationUtil.dpToPx(6f, context)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )

                // An empty frame id returns after clearing, so the cell shows no frame and no
                // mask.
                if (TextUtils.isEmpty(vipFrameID)) return

                // The animated frame needs both an animation asset for this id and the gating
                // flags; otherwise the static URL image is used when present.
                if (Singleton.getInstance().hasVipFrameAnimation(vipFrameID) &&
                    !isPaused && animationEnabled &&
                    position != lastAnimatedPosition
                ) {
                    val assetPath = Singleton.getInstance().getVipFrameDirectory() +
                            vipFrameID + "/"

                    val vipFrameView = AnimationView(
                        context, 12, vipFrameWidth,
                        vipFrameHeight, assetPath, 1,
                        Singleton.getInstance().getVipFrameCount(vipFrameID)
                    )
                    vipFrameView.setReplayTimes(-1)
                    vipFrameView.setAnimationDelayTime(3000)
                    h.vipFrameLayout.addView(vipFrameView, layoutParams)
                } else {
                    val imageURL = live.getVipFrameUrl()
                    if (!TextUtils.isEmpty(imageURL)) {
                        h.vipFrameLayout.getLayoutParams().width = vipFrameWidth
                        h.vipFrameLayout.getLayoutParams().height = vipFrameHeight

                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        h.vipFrameLayout.addView(imageView, layoutParams)
                        h.loadUrlOnly(imageView, imageURL)
                    }
                }

                val mask = InvertedRoundedView(context)
                mask.radius = (
                    context.resources
                        .getDimensionPixelOffset(2131165584)
                ).toFloat()
                mask.roundedColor = (
                    ContextCompat.getColor(
                        context,
                        2131101122
                    )
                )
                h.vipFrameLayout.addView(mask, layoutParams)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Cancels any running animation, loads the raw resource, loops it without end and plays; a
     * failure is logged and the view is left as it was.
     */
    private fun playLottieAnimation(view: LottieAnimationView, @RawRes animRes: Int) {
        try {
            view.cancelAnimation()
            view.setAnimation(animRes)
            view.repeatCount = LottieDrawable.INFINITE
            view.playAnimation()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
