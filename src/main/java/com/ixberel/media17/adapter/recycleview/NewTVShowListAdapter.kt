/*
 * Feeds a RecyclerView on a TV show tab with a mixed list of loading markers, single banners,
 * banner carousels, live streams and VOD entries. getItemViewType picks a view type from each
 * item's runtime class, createItemViewHolder builds the matching holder, and onBindViewHolder
 * sends each row to a bind method for that class. Every clickable row shares one HandleOnClick,
 * which finds the clicked item through a view tag and passes it to the listener. onLoadMore
 * reports the item count to the listener, along with the tab and tab position given at
 * construction.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.adapter.recycleview.viewholder.LoadingViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.TVCarouselBannerHolder
import com.ixberel.media17.adapter.recycleview.viewholder.TVLiveViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.TVVodViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.TvLiveViewBannerHolder
import com.ixberel.media17.fragment.main.viewmodel.TvShowPageViewModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.BannerData.Banners
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.picasso.transformation.RoundedTransformation
import com.ixberel.media17.view.TVWallHeaderView.TVTab

class NewTVShowListAdapter : HeaderRecyclerViewAdapter {

    /**
     * Callbacks to the host: count updates come from onLoadMore, and item clicks come from
     * HandleOnClick and the carousel's pager listener.
     */
    interface TVShowAdapterListener {
        fun onTabCountChanged(tabPosition: Int, count: Int)
        fun onHeaderUpdated(tab: TVTab?, itemsCount: Int)
        fun onVodClick(vod: VodModel)
        fun onLiveClick(live: LiveModel)
        fun onBannerClick(banner: Banners)
    }

    /**
     * Created on the first createItemViewHolder call from the parent's context and reused for
     * every later holder.
     */
    private var layoutInflater: LayoutInflater? = null

    private val listener: TVShowAdapterListener?
    private var tab: TVTab?
    private var tabPosition = 0
    /**
     * A single instance serves all holders and reads the adapter's items and listener through its
     * outer reference.
     */
    private var clickHandler: HandleOnClick
    private var context4: Context
    /**
     * Pixel sizes are read once in the constructor from dimension resources and used as row
     * padding.
     */
    private var horizontalPadding = 0
    private var verticalPadding = 0
    private var smallCornerTransformation: RoundedTransformation
    private var largeCornerTransformation: RoundedTransformation

    /**
     * items and header go to the base class, and the bind and click code reads the list back
     * through its items property.
     */
    constructor(context: Context, header: View?, items: ArrayList<Any>, listener: TVShowAdapterListener?, tab: TVTab?, tabPosition: Int): super(context, items, header){
        clickHandler = HandleOnClick(this)
        this.tab = tab
        this.tabPosition = tabPosition
        context4 = context
        horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.tv_list_margin_start_end)
        verticalPadding = context.resources.getDimensionPixelSize(R.dimen.tv_list_margin_top_bottom)
        smallCornerTransformation = RoundedTransformation(6.intDpToPixels(), 0)
        largeCornerTransformation = RoundedTransformation(10.intDpToPixels(), 0)
        this.listener = listener
    }

    private fun bindBannerHolder(holder: TvLiveViewBannerHolder, model: Banners?, position: Int) {
        // Banner rows get vertical padding as well, while live and VOD rows get horizontal padding
        // only.
        holder.rootView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        holder.setClickListener(clickHandler)

        // The default image is set first so that a recycled holder drops the previous row's
        // picture; it stays when the model is null or its URL is empty.
        holder.bannerImage.setImageResource(R.drawable.default_live_space)
        if (model != null && model.bannerUrl != "") {
            holder.loadUrlSizedPlaceholder(holder.bannerImage, model.bannerUrl, R.drawable.default_thumbnail_place_holder, null, CustomScaleType.CenterCrop, 6)
        }
    }

    private fun bindLiveHolder(holder: TVLiveViewHolder, model: LiveModel, position: Int) {
        holder.setClickListener(clickHandler)
        holder.root.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        // The CDN key is "THUMBNAIL_" plus the user's picture name, so picture "abc.jpg" gives the
        // key "THUMBNAIL_abc.jpg".
        val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.userInfo.picture)
        holder.loadUrlSizedPlaceholder(holder.imageView, cdnUrl, R.drawable.default_live_thumbnail, R.drawable.default_live_thumbnail, CustomScaleType.CenterCrop, 10)
        holder.titleText.text = model.userInfo.openID
        holder.programNameText.text = model.userInfo.displayName
    }

    private fun bindCarouselHolder(holder: TVCarouselBannerHolder, model: BannerData, position: Int) {
        // A new pager adapter is built on every bind, so a recycled carousel holder gets the pages
        // of the current BannerData.
        val pagerAdapter = BannerPagerAdapter(context4, model.banners)
        pagerAdapter.setListener(object: BannerPagerAdapter.BannerPagerAdapterListener {
            override fun onBannerClick(adapter: PagerAdapter, position: Int, banner: Banners) {
                // A carousel click needs a listener, because the !! throws when the adapter was
                // built without one.
                listener!!.onBannerClick(banner)
            }
        })
        holder.banner.setBannerLayoutVisible(View.VISIBLE)
        // Sliding is stopped while the interval and adapter change and is started again
        // afterwards.
        holder.banner.stopAutoSlide()

        // scrollInterval is multiplied by 1000, so 5 becomes 5000.
        holder.banner.setBannerInterval(model.scrollInterval * 1000)
        holder.banner.setAdapter(pagerAdapter)
        holder.banner.startAutoSlide()
    }


    private fun bindVodHolder(holder: TVVodViewHolder, model: VodModel?, position: Int) {
        holder.setRootClickListener(clickHandler)
        holder.root.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        // model must be non-null, because the !! throws otherwise.
        holder.loadUrlSizedPlaceholder(holder.imageView, model!!.imageURL, R.drawable.default_live_thumbnail, R.drawable.default_live_thumbnail, CustomScaleType.CenterCrop, 10)
        holder.titleText.text = model.title
        holder.durationText.text = Singleton.formatDurationHms(model.duration)

        // The program name is set from userInfo when present and cleared otherwise.
        if (model.userInfo != null) {
            holder.programNameText.text = model.userInfo.displayName
        } else {
            holder.programNameText.text = ""
        }
    }

    /**
     * Returns the raw entry at position and throws when position is past the end of the list.
     */
    fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Loading rows, single banners and carousels count as full width; live and VOD rows and
     * positions at or past items.size do not.
     */
    fun isFullWidthItem(position: Int): Boolean {
        if (position >= items.size) {
            return false
        }
        // A header position gets 0 from getItemViewType and falls through to the class checks on
        // items.
        if (getItemViewType(position) == R.layout.card_view_holder_loading) {
            return true
        }
        return items[position] is Banners || items[position] is BannerData
    }

    // View types are the layout resource ids of the item views; the header uses 0
    override fun getItemViewType(position: Int): Int {
        // The header check runs before items is indexed.
        if (isHeaderPosition(position)) {
            return 0
        }

        val model = items[position]
        if (model is TvShowPageViewModel.TvLoadingModel) {
            return R.layout.card_view_holder_loading
        }
        if (model is Banners) {
            return 2131492991
        }
        if (model is BannerData) {
            return 2131492992
        }
        if (items[position] is LiveModel) {
            return 2131492993
        }
        // Every class not matched above, VodModel included, gets this last type, so
        // onBindViewHolder later casts such rows to VodModel.
        return 2131492994
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val inflater = layoutInflater!!
        // Each constant maps to the holder class that its branch in getItemViewType implies, and
        // any unmatched type builds a VOD holder.
        return when (viewType) {
            R.layout.card_view_holder_loading -> LoadingViewHolder.create(inflater, parent)
            2131492991 -> TvLiveViewBannerHolder.create(inflater, parent)
            2131492992 -> TVCarouselBannerHolder.create(inflater, parent)
            2131492993 -> TVLiveViewHolder.create(inflater, parent)
            else -> TVVodViewHolder.create(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Base binding runs first, and header rows stop after it.
        super.onBindViewHolder(holder, position)

        if (isHeaderPosition(position)) {
            return
        }

        // Positions at or past items.size bind nothing.
        if (position >= items.size) return

        val item = items[position]
        // Loading rows have no data to bind.
        if(item is TvShowPageViewModel.TvLoadingModel){
            return
        }

        // These checks follow the same class order as getItemViewType, so each cast matches the
        // holder created for that type.
        if (item is Banners) {
            bindBannerHolder(holder as TvLiveViewBannerHolder, item, position)
        } else if (item is BannerData) {
            bindCarouselHolder(holder as TVCarouselBannerHolder, item, position)
        }else if (items[position] is LiveModel) {
            bindLiveHolder(holder as TVLiveViewHolder, items[position] as LiveModel, position)
        } else {
            bindVodHolder(holder as TVVodViewHolder, items[position] as VodModel, position)
        }
    }

    /**
     * Passes one less than the item count to both callbacks, so 21 items report 20.
     */
    override fun onLoadMore() {
        if (listener != null) {
            listener.onHeaderUpdated(tab, items.size-1)
            listener.onTabCountChanged(tabPosition, items.size-1)
        }
    }

    /**
     * A single instance serves every holder. The clicked item comes from the ViewHolder stored
     * under the tag that ViewHolderTagEventUtil sets.
     */
    private class HandleOnClick(private val outer: NewTVShowListAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            if (outer.listener == null) {
                return
            }

            val tag = v.getTag(R.id.view_holder_click_view_tag_for_view_holder_key)
            if (tag != null) {
                // layoutPosition of the tagged holder indexes items, and -1, RecyclerView's
                // NO_POSITION, is skipped.
                val position = (tag as RecyclerView.ViewHolder).layoutPosition
                if (position > -1) {
                    val item = outer.items[position]
                    if (item is LiveModel) {
                        outer.listener.onLiveClick(item as LiveModel)
                    } else if (item is VodModel) {
                        outer.listener.onVodClick(item as VodModel)
                    } else if (item is Banners) {
                        // BannerData rows have no branch here, because their clicks arrive through
                        // the pager listener in bindCarouselHolder.
                        outer.listener.onBannerClick(item as Banners)
                    }
                }
            }
        }
    }
}
