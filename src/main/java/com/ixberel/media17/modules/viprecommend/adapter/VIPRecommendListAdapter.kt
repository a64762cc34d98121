/*
 * Backs a RecyclerView list of TabModel rows that show recommended streamers as plain or 2x2
 * cards, section titles, dividers and an auto-sliding banner carousel. getItemViewType turns each
 * row into a layout resource id, createItemViewHolder maps that id back to a holder class, and the
 * payload onBindViewHolder runs the base binding before handing the row to one bind method per
 * holder type. Streamer card sizes come from display metrics read once at construction, and
 * addVipFrame layers an animated or static frame plus a rounded mask over each cover. Clicks are
 * resolved through tags set on the clicked view and reach the HomeLiveAdapterListener with the row
 * position, and binding the last row is also reported to that listener.
 */
package com.ixberel.media17.modules.viprecommend.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.adapter.recycleview.viewholder.AbstractVipRecommendStreamerViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.CarouselBannerViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.VipRecommendDividerViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.VipRecommendStreamer2x2ViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.VipRecommendStreamerViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.VipRecommendTitleViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.picasso.transformation.RoundedTransformation
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView
import java.text.DecimalFormat

class VIPRecommendListAdapter(
    context: Context,
    items: ArrayList<*>?,
    headerView: View?,
    listener: HomeLiveAdapter.HomeLiveAdapterListener?
) : HeaderRecyclerViewAdapter(context, items, headerView) {

    /**
     * Created lazily from the first parent passed to createItemViewHolder and then reused for
     * every later holder.
     */
    private var inflater: LayoutInflater? = null

    /**
     * Filled once in init from the default display; if the window service is missing it keeps its
     * initial values. Every card width and height is computed from its widthPixels.
     */
    private var displayMetrics = DisplayMetrics()

    private val roundedTransformation: RoundedTransformation

    /**
     * Read only while a streamer card is bound. setHideUserName does not notify, so cards already
     * on screen keep their tag view state until they are bound again.
     */
    internal var hideUserName = false

    /**
     * Checked in addVipFrame before an animated frame is built; it changes only through
     * setFrameHidden.
     */
    private var frameHidden = false

    internal val listener: HomeLiveAdapterListener? = listener

    private val decimalFormat = DecimalFormat("###,###,###")

    init {
        // The cast allows null, so a missing window service skips reading the metrics instead of
        // throwing.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (wm != null) {
            wm.defaultDisplay.getMetrics(displayMetrics)
        }

        val roundRadius =
            context.resources.getDimensionPixelSize(R.dimen.card_home_background_radius)
        roundedTransformation = RoundedTransformation(roundRadius, 0)
    }

    /**
     * One instance is shared by the tag view of every streamer card, and those clicks are reported
     * with the MESSAGE press type.
     */
    private val clickHandler = HandleOnClick(HomeLiveAdapterListener.PressType.MESSAGE)

    /**
     * Casts the whole item list, so callers depend on every item being a TabModel.
     */
    fun getModels(): List<TabModel> {
        return items as List<TabModel>
    }

    /**
     * Notifies only on a real change. Every row is then rebound with payload 0, which bindStreamer
     * treats as a request to rebuild only the frame, while title, divider and carousel rows ignore
     * any payload. Exceptions from the notify are logged and swallowed.
     */
    fun setFrameHidden(hide: Boolean) {
        try {
            if (frameHidden != hide) {
                frameHidden = hide
                notifyItemRangeChanged(0, itemCount, 0)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    fun setHideUserName(hide: Boolean) {
        hideUserName = hide
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(items)
    }

    /**
     * View types are layout resource ids, which createItemViewHolder matches directly. Header
     * positions get 0, and items that are not TabModel get the plain streamer layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) return 0
        val item = items[position]

        if (item !is TabModel) return R.layout.cell_vip_recommend_streamer

        // Branch order sets precedence: a row with both isDivider and isTitle set is drawn as a
        // divider, and either flag wins over the stream type.
        return when {
            item.isDivider -> {
                R.layout.cell_vip_recommend_streamer_divider
            }
            item.isTitle -> {
                R.layout.cell_vip_recommend_streamer_title
            }
            item.type == null -> {
                return R.layout.cell_vip_recommend_streamer
            }
            else -> {
                return when (item.type) {
                    TabModel.StreamType.CAROUSEL_BANNER -> {
                        R.layout.cell_banner_carousel
                    }
                    else -> {
                        // Only a non-banner row whose stream uses the Two_x_Two grid style gets
                        // the 2x2 card. A null stream falls through to the plain card.
                        if (item.streams?.gridStyle == LiveModel.GridStyle.Two_x_Two) {
                            R.layout.cell_vip_recommend_streamer_2x2
                        } else {
                            R.layout.cell_vip_recommend_streamer
                        }
                    }
                }
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        // Any view type not listed here, 0 included, builds a plain streamer holder.
        return when (viewType) {
            R.layout.cell_banner_carousel -> {
                CarouselBannerViewHolder.create(inflater!!, parent)
            }
            R.layout.cell_vip_recommend_streamer_divider -> {
                VipRecommendDividerViewHolder.create(inflater!!, parent)
            }
            R.layout.cell_vip_recommend_streamer_title -> {
                VipRecommendTitleViewHolder.create(inflater!!, parent)
            }
            R.layout.cell_vip_recommend_streamer_2x2 -> {
                VipRecommendStreamer2x2ViewHolder.create(inflater!!, parent)
            }
            else -> {
                VipRecommendStreamerViewHolder.create(inflater!!, parent)
            }
        }
    }

    /**
     * Rebuilds the overlay stacked on a streamer card's cover for the given card size, using the
     * stream's frame id or frame URL.
     */
    private fun addVipFrame(
        holder: AbstractVipRecommendStreamerViewHolder,
        widthPixel: Int,
        heightPixel: Int,
        liveModel: LiveModel,
        context: Context
    ) {
        try {
            // Clearing first means repeated binds, including the payload-only rebind from
            // setFrameHidden, never stack frames. removeAllViewsInLayout removes the children
            // without requesting a new layout.
            holder.coverFrame.removeAllViewsInLayout()

            val vipFrameId = liveModel.vipFrameID

            val layoutParam: FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )

            // This 1dp inset, applied on all four sides, is shared by every layer added below.
            val borderSize = 1.intDpToPixels()

            layoutParam.setMargins(
                borderSize,
                borderSize,
                borderSize,
                borderSize
            )


            // The animated frame needs a non-empty frame id, its animation files present locally
            // and frames not hidden. If any check fails, the static frame URL is tried instead, so
            // a URL frame still shows while frames are hidden.
            if (!TextUtils.isEmpty(vipFrameId) && Singleton.getInstance()
                    .hasAnimationFile(vipFrameId) && !frameHidden
            ) {
                // A zero or negative size adds neither the animated frame nor the URL fallback, so
                // only the mask below is added.
                if (widthPixel > 0 && heightPixel > 0) {


                    // The frame's files are looked up in a folder named by the frame id under the
                    // shared animations directory.
                    val animDir = Singleton.getInstance().animationsDir + vipFrameId + "/"

                    val animationView = AnimationView(
                        context,
                        12,
                        widthPixel,
                        heightPixel,
                        animDir,
                        1,
                        Singleton.getInstance().countAnimationFiles(vipFrameId)
                    )

                    animationView.apply {
                        setReplayTimes(-1)
                        setAnimationDelayTime(3000)
                    }

                    holder.coverFrame.addView(animationView, layoutParam)


                }

            } else {
                val vipFrameUrl = liveModel.vipFrameUrl
                if (!TextUtils.isEmpty(vipFrameUrl)) {
                    val view = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_XY
                    }

                    holder.coverFrame.addView(view, layoutParam)
                    holder.loadUrlSized(view, vipFrameUrl, null, null)
                }
            }

            // Added last so it sits above the cover and any frame. It is added even when no frame
            // was, and its radius comes from the same dimension as the card background.
            val frameView = InvertedRoundedView(context).apply {
                radius = context.resources.getDimensionPixelOffset(
                    R.dimen.card_home_background_radius
                ).toFloat()

                roundedColor = ContextCompat.getColor(context, R.color.color_FF22222B)
            }

            holder.coverFrame.addView(frameView, layoutParam)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Finds the clicked row from tags on the clicked view and forwards it with the press type
     * fixed at construction.
     */
    private inner class HandleOnClick(
        private val pressType: HomeLiveAdapterListener.PressType
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            handleClick(view)
        }

        private fun handleClick(view: View) {
            if (listener == null) return

            val holderObj = view.getTag(R.id.view_holder_click_view_tag_for_view_holder_key)
            val callTypeObj = view.getTag(R.id.view_holder_click_view_tag_for_event_type_key)

            if (holderObj != null) {
                // layoutPosition is -1 (RecyclerView.NO_POSITION) when the holder has no laid-out
                // position, and such clicks are dropped.
                val position = (holderObj as RecyclerView.ViewHolder).layoutPosition
                if (position > -1) {

                    // When an event type tag is present, only the one matching value reports
                    // anything and any other value does nothing. Without that tag, the raw item at
                    // that position is reported.
                    if (callTypeObj != null) {
                        // a tagged view with this id reports the stream instead of the whole item
                        if ((callTypeObj as Int) == 2131303126) {
                            listener?.onItemPress(
                                pressType,
                                (items[position] as TabModel).streams,
                                position
                            )
                        }
                    } else {

                        listener?.onItemPress(
                            pressType,
                            items[position],
                            position
                        )
                    }
                }
            }
        }
    }

    /**
     * Set as the item click listener of every streamer card. It reports the row's stream with the
     * IMAGE press type, using the same holder tag lookup as HandleOnClick but ignoring any event
     * type tag.
     */
    private val imageClickListener = object : View.OnClickListener {

        @DeprecatedGenericLogEventField(resIds = [R.id.streamer_magazine_img])
        @SuppressLint
        override fun onClick(view: View) {
            handleImageClick(view)
        }

        private fun handleImageClick(view: View) {
            if (listener == null) return

            val holderObj = view.getTag(R.id.view_holder_click_view_tag_for_view_holder_key)

            if (holderObj != null) {
                val position = (holderObj as RecyclerView.ViewHolder).layoutPosition
                if (position > -1) {
                    listener?.onItemPress(
                        HomeLiveAdapterListener.PressType.IMAGE,
                        (items!![position] as TabModel).streams,
                        position
                    )
                }
            }
        }
    }
    /**
     * Sizes and fills one streamer card. A payload bind only refreshes the frame, and a full bind
     * resets every badge and overlay.
     */
    private fun bindStreamer(
        holder: AbstractVipRecommendStreamerViewHolder,
        model: TabModel,
        position: Int,
        payloads: List<Any>?
    ) {
        // Without a context nothing is bound, not even the card size.
        val context = holder.context ?: return

        val hMargin =
            context.resources.getDimensionPixelSize(R.dimen.card_vip_recommend_streamer_horizontal_margin)

        // Three margins are taken off the screen width and the rest is halved. For example, 1080
        // px with a 24 px margin gives (1080 - 72) / 2 = 504 px.
        val cardWidth = (displayMetrics.widthPixels - hMargin * 3) / 2
        // A 2x2 card is as tall as the screen is wide. Other cards scale the half-width card
        // through scaleEightyEightPercent.
        val cardHeight = when (getItemViewType(position)) {
            R.layout.cell_vip_recommend_streamer_2x2 -> displayMetrics.widthPixels
            else -> Singleton.getInstance().scaleEightyEightPercent(cardWidth)
        }

        // Padding is applied on every bind, payload binds included, before the payload check.
        holder.itemRoot.apply {
            setPadding(hMargin, hMargin, hMargin, hMargin)
        }

        // Only payload 0 with a non-null stream rebuilds the frame, at the size computed above.
        // Any payload returns here without touching the rest of the card.
        if (!ArrayUtils.isCollectionEmpty(payloads)) {
            if (model.streams != null && (payloads!![0] as Int) == 0) {
                addVipFrame(
                    holder,
                    widthPixel = cardWidth,
                    heightPixel = cardHeight,
                    liveModel = model.streams,
                    context = context
                )
            }
            return
        }

        // The height is set only on a full bind. The width comes from the row layout.
        holder.itemRoot.layoutParams.apply {
            height = cardHeight
        }

        holder.timeText.visibility = View.GONE

        // A row without a stream or without user info stops here, after the height and time text
        // are set, so the remaining views are left as they were.
        val stream = model.streams ?: return
        val user = stream.userInfo ?: return

        if (!TextUtils.isEmpty(stream.thumbnail)) {
            // The thumbnail is requested through the CDN with a THUMBNAIL_ prefix, and the default
            // card background shows until it loads. An empty thumbnail leaves the previous image
            // in place.
            holder.loadUrlSizedPlaceholder(
                holder.coverImage,
                Singleton.getInstance().getCdnUrl("THUMBNAIL_" + stream.thumbnail),
                R.drawable.bg_card_default_12dp,
                null,
                CustomScaleType.CenterCrop,
                10
            )
        }

        // 2x2 cards hide the frame container, though addVipFrame still fills it at the end of this
        // bind.
        if (getItemViewType(position) == R.layout.cell_vip_recommend_streamer_2x2) {
            holder.coverFrame.visibility = View.GONE
        } else {
            holder.coverFrame.visibility = View.VISIBLE
        }

        holder.setItemClickListener(imageClickListener)

        // An empty caption leaves the previous text, and visibility below depends only on the
        // constant, not on the caption.
        if (!TextUtils.isEmpty(stream.caption)) {
            holder.nameView.text = stream.caption
        }

        holder.nameView.visibility = if (Constants.SHOW_CAPTION) View.VISIBLE else View.GONE
        holder.tagView.text = user.openID

        holder.setTagClickListener(clickHandler)
        holder.tagView.visibility = if (hideUserName) View.GONE else View.VISIBLE

        holder.statusText.setBackgroundColor(Color.TRANSPARENT)
        holder.statusText.text = AppLogic.getLocalizedString(context, stream.region, "")

        // For status 2 the first matching case wins: replay streamer type, then premium, then
        // label, then a non-default super star ranked below 10, else the viewer count. For
        // example, rank 9 shows the super star badge, while rank 10 shows the viewer count.
        if (stream.status == 2) {
            when {
                stream.streamerType == LiveModel.StreamerType.REPLAY.ordinal -> {
                    holder.showLive()
                }
                stream.premiumContent != null -> {
                    holder.showPremium(stream.premiumContent)
                }
                stream.labelInfo != null -> {
                    holder.showLabel(stream.labelInfo)
                }
                stream.superStarInfo != null && stream.superStarInfo!!.type != SuperStarInfoModel.StarType.DEFAULT && stream.superStarInfo!!.rank < 10 -> {
                    holder.showSuperStar(stream.superStarInfo!!)
                }
                else -> {
                    holder.showViewerCount(stream.achievementValue)
                }
            }

            // These are reset first, so the PK opponent and hashtag views from a recycled card
            // never show together with the other set.
            holder.pkIcon.visibility = View.GONE
            holder.pkAvatar.visibility = View.GONE
            holder.hashtagView.visibility = View.GONE

            if (stream.pkInfo != null) {
                holder.showPkOpponent(stream.pkInfo, stream.userID)
            } else {
                holder.showHashtags(stream.hashtags)
            }
        } else {
            // For any other status, premium wins over a reminder with a positive timestamp, which
            // wins over a label. With none of them, every status container is hidden.
            if (stream.premiumContent != null) {
                holder.showPremium(stream.premiumContent)
            } else if (stream.nextReminder != null && stream.nextReminder.timestamp > 0) {
                holder.showReminder(stream.nextReminder)
            } else if (stream.labelInfo != null) {
                holder.showLabel(stream.labelInfo)
            } else {
                holder.liveContainer.visibility = View.GONE
                holder.labelContainer.visibility = View.GONE
                holder.premiumText.visibility = View.GONE
                holder.superStarBadge.visibility = View.GONE
                holder.viewerContainer.visibility = View.GONE
                holder.reminderContainer.visibility = View.GONE
            }
        }

        // The header shows the referrer's openID and is hidden when there is no referrer.
        val referrer: UserModel? = stream.referrer
        if (referrer != null) {
            holder.headerText.text = referrer.openID
            holder.headerContainer.visibility = View.VISIBLE
        } else {
            holder.headerContainer.visibility = View.GONE
        }

        // The badge is hidden first and shown again only when an entry icon URL is present.
        holder.badgeImage.visibility = View.GONE

        if (!TextUtils.isEmpty(stream.entryIconURL)) {
            holder.badgeImage.visibility = View.VISIBLE
            holder.loadUrlSized(holder.badgeImage, stream.entryIconURL, null, null)
        } else {
            holder.badgeImage.visibility = View.GONE
        }

        // The frame is rebuilt on every full bind with the same size used for the payload rebind.
        addVipFrame(
            holder,
            widthPixel = cardWidth,
            heightPixel = cardHeight,
            liveModel = stream,
            context = context
        )
    }

    /**
     * Any payload skips the title. Otherwise the text is chosen by whether the row's stream has
     * status 2.
     */
    private fun bindTitle(
        holder: VipRecommendTitleViewHolder,
        model: TabModel,
        payloads: List<Any>?
    ) {
        if (ArrayUtils.isCollectionNotEmpty(payloads)) return

        holder.rootView.visibility = View.VISIBLE

        val stream = model.streams
        val context = holder.context ?: return

        val resId = if (stream.status == 2) {
            R.string.vip_recommend_streamer_title_online
        } else {
            R.string.vip_recommend_streamer_title_offline
        }

        holder.titleView.text = context.getText(resId)
    }

    /**
     * Dividers only need to be made visible on a full bind; any payload skips them.
     */
    private fun bindDivider(holder: VipRecommendDividerViewHolder, payloads: List<Any>?) {
        if (ArrayUtils.isCollectionNotEmpty(payloads)) return

        holder.rootView.visibility = View.VISIBLE
    }

    /**
     * Sizes the banner row and installs a new pager adapter on every full bind; any payload skips
     * it.
     */
    private fun bindCarousel(
        holder: CarouselBannerViewHolder,
        model: TabModel,
        position: Int,
        payloads: List<Any>?
    ) {
        if (ArrayUtils.isCollectionNotEmpty(payloads)) return

        val margin = holder.context!!.resources.getDimensionPixelSize(
            R.dimen.card_vip_recommend_streamer_horizontal_margin
        )
        val bottomMargin = holder.context!!.resources.getDimensionPixelSize(
            R.dimen.card_vip_recommend_carousel_bottom_margin
        )

        // Full width minus one margin on each side: 1080 - 2 * 24 = 1032 px, which
        // scaleForRatio6To17 turns into the row height.
        val cardWidth = displayMetrics.widthPixels - margin * 2

        holder.rootView.apply {
            // The layout params are replaced on each bind with wrap-content and a bottom margin,
            // and the height is overwritten just below.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, bottomMargin)
            }

            setPadding(margin, 0, margin, 0)

            layoutParams.height = Singleton.getInstance().scaleForRatio6To17(cardWidth)
        }

        // The size is already applied, so a row without banners keeps its height but leaves the
        // pager unchanged.
        if (model.carouselBanners == null) return
        val carouselBanners = model.carouselBanners ?: return

        if (ArrayUtils.isCollectionEmpty(carouselBanners.getBanners())) return

        // A fresh adapter is built on each bind from the current banner list.
        val adapter =
            BannerPagerAdapter(holder.context!!, carouselBanners.getBanners())

        adapter.setListener(object : BannerPagerAdapter.BannerPagerAdapterListener {
            override fun onBannerClick(
                adapter: PagerAdapter,
                index: Int,
                banner: BannerData.Banners
            ) {
                // Clicks report the banner with the row position captured at bind time, not the
                // index inside the pager.
                listener?.onItemPress(
                    HomeLiveAdapterListener.PressType.BANNER,
                    banner,
                    position
                )
            }
        })

        holder.bannerView.run {
            setBannerLayoutVisible(View.VISIBLE)
            // Sliding stops before the adapter swap and restarts after it, with the interval
            // converted from seconds to milliseconds, so 5 becomes 5000.
            stopAutoSlide()
            setBannerInterval(carouselBanners.getScrollInterval() * 1000)
            setAdapter(adapter)
            startAutoSlide()
        }
    }

    /**
     * Every bind, with or without payloads, first runs the base two-argument binding and then
     * dispatches by holder class. The streamer check covers both the plain and 2x2 holders through
     * their shared base class.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        this.onBindViewHolder(holder, position)

        if (isHeaderPosition(position)) return

        if (ArrayUtils.isCollectionEmpty(items)) return

        val item = items[position]
        if (item !is TabModel) return

        if (holder is AbstractVipRecommendStreamerViewHolder) {
            bindStreamer(holder, item, position, payloads)
        } else if (holder is CarouselBannerViewHolder) {
            bindCarousel(holder, item, position, payloads)
        } else if (holder is VipRecommendDividerViewHolder) {
            bindDivider(holder, payloads)
        } else if (holder is VipRecommendTitleViewHolder) {
            bindTitle(holder, item, payloads)
        }

        // Reported on every bind of the last row, payload binds included, but skipped whenever one
        // of the earlier returns is taken.
        if (position == itemCount - 1) {
            listener?.onLastItemReached(position)
        }
    }

    /**
     * Defers to the base adapter. The payload overload above calls it before doing its own
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun onLoadMore() {

    }
}
