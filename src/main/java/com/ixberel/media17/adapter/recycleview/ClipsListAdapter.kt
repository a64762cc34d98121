/*
 * Adapts a mixed list of banner data, clip events, draft clips and finished clips, placed after an
 * optional header, into rows of a RecyclerView, often laid out as a two-column staggered grid.
 * getItemViewType picks a view type from each item's class, createItemViewHolder inflates the
 * matching layout, and onBindViewHolder sends the item to one bind method per type. The small
 * listener classes and the nested event-clip adapter pass user actions back through one optional
 * ClipsListAdapterListener. The adapter edits the items list it shares with its base class in
 * place, both when callers update or remove clips and when ClipDataStore reports draft progress,
 * and it then notifies the RecyclerView.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.ixberel.media17.R
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.datastore.ClipDataStore
import com.ixberel.media17.model.CellClipEvent
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.recycleview.ClipEventItemDecoration
import com.ixberel.media17.view.BannerView
import com.ixberel.ui.view.feedback.FeedbackImageView
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale

class ClipsListAdapter : HeaderRecyclerViewAdapter, ClipDataStore.DraftClipUpdateListener {

    /**
     * Forwards a tap on an event row's "more" button to the listener, together with the event it
     * was bound to; does nothing when no listener was given.
     */
    private class ClipEventClickListener(private val adapter: ClipsListAdapter, private val event: CellClipEvent) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (adapter.listener != null) {
                adapter.listener.onClipEventClicked(event)
            }
        }
    }

    /**
     * Reports a RELOAD press for a failed draft. A listener must be set, because the !! throws
     * when it is null.
     */
    private class DraftReloadClickListener(private val adapter: ClipsListAdapter, private val model: DraftClipModel) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.listener!!.onDraftPressed(ClipsListAdapterListener.DraftPressType.RELOAD, model)
        }
    }

    /**
     * Takes the draft out of the list first, which refreshes the whole list, and only then reports
     * CANCEL. The listener must be non-null here as well.
     */
    private class DraftCancelClickListener(private val adapter: ClipsListAdapter, private val model: DraftClipModel) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.removeClip(model)
            adapter.listener!!.onDraftPressed(ClipsListAdapterListener.DraftPressType.CANCEL, model)
        }
    }

    /**
     * Nullable. Most callbacks check it first; the two draft buttons use it without a check.
     */
    private val listener: ClipsListAdapterListener?

    private val itemSpacing: Int

    /**
     * Half of the shorter screen side less two spacings. For example, a 1080 px short side with 10
     * px spacing gives (1080 - 20) / 2 = 530 px.
     */
    private val itemWidth: Int
    /**
     * The column count used as the divisor when itemWidth is worked out.
     */
    private val itemDimension = 2

    /**
     * Read once at construction, so a later change to the setting only shows up in a new adapter.
     */
    private val pinToTopEnabled: Boolean

    /**
     * Passed to the centre-crop image load in bindClip. The first constructor sets it to 6 and the
     * second to 3.
     */
    private val cropSize: Int

    /**
     * One decoration instance shared by the horizontal clip lists of every event row.
     */
    private val eventDecoration: ClipEventItemDecoration

    /**
     * Holds the banner pager and the container around it. Its row is made full span when attached.
     */
    class CarouselBannerHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val bannerView: BannerView
        val bannerContainer: View

        init {
            bannerView = rootView.findViewById(R.id.banner_view)
            bannerContainer = rootView.findViewById(R.id.banner_container)
        }
    }

    /**
     * Grid cell for a finished clip: the thumbnail, the pin marker and the view count.
     */
    class ClipsListViewHolder(view: View) : AbstractViewHolder(view) {
        val imageView: ImageView
        val pinIcon: View
        val viewCountText: TextView

        init {
            imageView = view.findViewById(R.id.image)
            pinIcon = view.findViewById(R.id.ic_stick)
            viewCountText = view.findViewById(R.id.tv_trending_views)
        }
    }

    /**
     * Event row: a cover, a hashtag, a "more" button, a nested horizontal clip list and the
     * container for the bottom controls.
     */
    class ClipEventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView
        val hashtagText: TextView
        val moreButton: Button
        val clipsRecyclerView: RecyclerView
        val container: LinearLayout

        init {
            coverImage = view.findViewById(R.id.labelphoto)
            hashtagText = view.findViewById(R.id.hashtag)
            moreButton = view.findViewById(R.id.bt_more)
            clipsRecyclerView = view.findViewById(R.id.clips_recyclerview)
            container = view.findViewById(R.id.container)
        }
    }

    /**
     * Row showing a draft's upload progress, its status text and its reload and cancel buttons.
     */
    class DraftClipsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pictureView: ImageView
        val statusText: TextView
        val reloadButton: FeedbackImageView
        val cancelButton: FeedbackImageView
        val uploadProgress: ProgressBar
        val failedView: View

        init {
            pictureView = view.findViewById(R.id.picture)
            statusText = view.findViewById(R.id.uploading)
            reloadButton = view.findViewById(R.id.reloadbutton)
            cancelButton = view.findViewById(R.id.cancelbutton)
            uploadProgress = view.findViewById(R.id.progressbar1)
            failedView = view.findViewById(R.id.button2)
        }
    }

    /**
     * Uses only the default item spacing from resources and a crop size of 6.
     */
    constructor(context: Context, headerView: View?, items: ArrayList<Any>, listener: ClipsListAdapterListener?)
            : super(context, items, headerView) {
        this.listener = listener

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)

        this.itemSpacing = context.resources.getDimensionPixelSize(R.dimen.recyclerview_default_item_space)
        val minDimension = Math.min(metrics.widthPixels, metrics.heightPixels)

        itemWidth = (minDimension - this.itemSpacing * (itemDimension)) / itemDimension

        pinToTopEnabled = Setting.getInstance().isAllowPinToTop()
        cropSize = 6

        this.eventDecoration = ClipEventItemDecoration(8.intDpToPixels())
    }

    /**
     * Adds the caller's itemSpacing to the default spacing from resources before itemWidth is
     * worked out, and uses a crop size of 3.
     */
    constructor(
        context: Context,
        headerView: View?,
        items: ArrayList<Any>,
        itemSpacing: Int,
        listener: ClipsListAdapterListener?
    ) : super(context, items, headerView) {
        this.listener = listener

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)

        this.itemSpacing = context.resources.getDimensionPixelSize(R.dimen.recyclerview_default_item_space) + itemSpacing
        val minDimension = Math.min(metrics.widthPixels, metrics.heightPixels)

        itemWidth = (minDimension - this.itemSpacing * (itemDimension)) / itemDimension

        pinToTopEnabled = Setting.getInstance().isAllowPinToTop()
        cropSize = 3

        this.eventDecoration = ClipEventItemDecoration(8.intDpToPixels())
    }

    /**
     * Builds a new pager adapter on every bind and restarts auto-slide. Taps on a banner go to the
     * listener only when one is set.
     */
    private fun bindCarousel(holder: CarouselBannerHolder, banners: BannerData) {
        val adapter = BannerPagerAdapter(context, banners.banners).apply {
            setListener(object : BannerPagerAdapter.BannerPagerAdapterListener {
                override fun onBannerClick(adapter: PagerAdapter, position: Int, banner: BannerData.Banners) {
                    this@ClipsListAdapter.listener?.onBannerClicked(banner)
                }
            })
        }

        val xMargin = context.resources.getDimensionPixelOffset(R.dimen.home_banner_margin_x)
        holder.bannerContainer.visibility = View.VISIBLE
        holder.bannerContainer.setPadding(xMargin, 0, xMargin, 0)
        holder.bannerView.setPadding(xMargin, 0, xMargin, 0)
        holder.bannerView.setBannerLayoutVisible(View.VISIBLE)
        holder.bannerView.hideIndicator()
        // The scroll interval from the data is multiplied by 1000, so a value of 5 gives 5000.
        holder.bannerView.setBannerInterval(banners.scrollInterval * 1000)
        holder.bannerView.setAdapter(adapter)
        holder.bannerView.startAutoSlide()
    }

    /**
     * The position argument is the event row's position in the outer list. It is passed to
     * onEventClipPressed together with the index of the clip inside the event.
     */
    private fun bindClipEvent(holder: ClipEventViewHolder, item: CellClipEvent, position: Int, showBottomControl: Boolean) {
        holder.hashtagText.text = item.hashtag

        // Sets the row's current layout params on it again, which makes the view apply them once
        // more.
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        holder.itemView.layoutParams = lp

        holder.container.visibility = if (showBottomControl) View.VISIBLE else View.GONE

        // An event with no clips hides its nested list and keeps its "more" button.
        if (item.clips.size > 0) {
            // A new nested adapter and layout manager are attached on every bind, so a recycled
            // holder never keeps clips from the event it showed before.
            val clipAdapter = ClipEventVideoAdapter(context, item.clips)
            clipAdapter.setClickListener(object : ClipEventVideoAdapter.EventClipClickedListener {
                override fun onClipClicked(clip: ClipModel, index: Int) {
                    if (listener != null) {
                        listener.onEventClipPressed(ClipsListAdapterListener.PressType.USER, position, index, item.eventID)
                    }
                }
            })
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            holder.clipsRecyclerView.visibility = View.VISIBLE
            // Recycled holders already carry the decoration, and adding it again would stack the
            // spacing.
            if (holder.clipsRecyclerView.itemDecorationCount == 0) {
                holder.clipsRecyclerView.addItemDecoration(eventDecoration)
            }
            holder.clipsRecyclerView.setLayoutManager(layoutManager)
            holder.clipsRecyclerView.setAdapter(clipAdapter)
        } else {
            holder.clipsRecyclerView.visibility = View.GONE
        }

        holder.moreButton.setOnClickListener(ClipEventClickListener(this, item))
    }

    /**
     * Portrait thumbnails, where ratio < 1 (for example 0.75), load centre-inside with no crop
     * size. Square or wider ones load centre-crop using cropSize.
     */
    private fun bindClip(holder: ClipsListViewHolder, clip: ClipModel, position: Int) {
        holder.imageView.clipToOutline = true
        if (clip.ratio < 1.0f) {
            holder.loadUrlSizedScaled(
                holder.imageView, clip.imageURL, R.drawable.shape_rectangle_placeholder, null, CustomScaleType.CenterInside)
        } else {
            holder.loadUrlSizedPlaceholder(
                holder.imageView, clip.imageURL, R.drawable.shape_rectangle_placeholder, null, CustomScaleType.CenterCrop, cropSize)
        }

        // The click listener keeps the clip object rather than the position, and looks the clip up
        // in the list when tapped.
        holder.imageView.setOnClickListener(ClipClickListener(this, clip))
        // The pin icon shows only when the setting allows pinning and the clip's pinToTop value is
        // positive.
        holder.pinIcon.visibility = if (pinToTopEnabled && clip.pinToTop > 0) View.VISIBLE else View.GONE

        // Always grouped the US way, so 12345 shows as 12,345 whatever the device locale is.
        holder.viewCountText.text = NumberFormat.getNumberInstance(Locale.US).format(clip.viewCount.toLong())
    }

    /**
     * Walks the list and swaps each non-ClipModel item into the next front slot. Non-clip items
     * keep their order, but clips can be reordered. For example, [A, Banner, B, Event] becomes
     * [Banner, A, B, Event] and then [Banner, Event, B, A].
     */
    private fun moveNonClipsToFront(position: Int) {
        var index = 0
        for (i in 0 until items!!.size) {
            if (items[i] !is ClipModel) {
                Collections.swap(items as List<*>?, index, i)
                index++
            }
        }
    }

    /**
     * Matches by equality. When nothing is removed, no notification is sent. A removal refreshes
     * the whole list because positions after it shift.
     */
    fun removeClip(clip: ClipModel) {
        if (items!!.contains(clip)) {
            if (items.remove(clip)) {
                notifyDataSetChanged()
            }
        }
    }

    // Puts the updated clip in place of the listed clip with the same id.
    fun updateClip(clip: ClipModel) {
        for (i in 0 until items!!.size) {
            val item = items[i]
            if (item is ClipModel && item.clipID == clip.clipID) {
                items[i] = clip
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Reacts only to drafts that are still in the list. Status 1, shown as success by
     * bindDraftClip, replaces the draft with its finished clip in the same slot and then reorders
     * the list. Any other status just rebinds so that progress shows.
     */
    override fun onDraftUpdated(clip: DraftClipModel) {
        if (items!!.contains(clip)) {
            val index = items.indexOf(clip)
            if (clip.uploadStatus == 1) {
                items[index] = clip.clip
                moveNonClipsToFront(index)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Passes the last item index to the listener, which is -1 when the list is empty.
     */
    override fun onLoadMore() {
        if (listener != null) {
            listener.onLoadMore(items!!.size - 1)
        }
    }

    /**
     * Header positions get type 0. Any item that is not a banner or an event is cast to ClipModel,
     * so the list may hold only these kinds of item. Otherwise the cast throws.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return 0
        } else {
            val item = items!![position]
            if (item is BannerData) {
                return BANNER_VIEW_TYPE
            } else if (item is CellClipEvent) {
                return CLIP_EVENT_VIEW_TYPE
            } else {
                if ((items[position] as ClipModel).isDraft) {
                    return DRAFT_VIEW_TYPE
                } else {
                    return CLIP_VIEW_TYPE
                }
            }
        }
    }

    /**
     * Any view type other than banner, draft or event gets the finished-clip layout.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == BANNER_VIEW_TYPE) {
            val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_carousel_banner_holder, parent, false)
            return CarouselBannerHolder(rootView)
        } else if (viewType == DRAFT_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_draft_clip, parent, false)
            return DraftClipsViewHolder(view)
        } else if (viewType == CLIP_EVENT_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_clip_event, parent, false)
            return ClipEventViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_clip_new, parent, false)
            return ClipsListViewHolder(view)
        }
    }

    /**
     * The base class binds first. After that, header positions and positions past the end of the
     * list are skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (isHeaderPosition(position)) {
            return
        }

        if (position >= items!!.size) {
            // preventing Index out of bound OB.
            return
        }

        val item = items[position]
        if (item is BannerData) {
            bindCarousel(holder as CarouselBannerHolder, item)
        } else if (item is ClipModel) {
            val clip = item
            if (clip.isDraft) {
                // Draft rows cast the item to DraftClipModel, so a ClipModel with isDraft set must
                // really be a DraftClipModel.
                bindDraftClip(holder as DraftClipsViewHolder, item as DraftClipModel)
            } else {
                bindClip(holder as ClipsListViewHolder, clip, position)
            }
        } else if (item is CellClipEvent) {
            // clip events span the full width of the grid
            val params = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Event rows get new full-span staggered-grid params on every bind. This happens here
            // rather than on attach, as is done for the other full-width rows.
            params.isFullSpan = true
            holder.itemView.layoutParams = params
            val nextIndex = position + 1
            // The bottom controls show only when another item follows and that item is not an
            // event. With 5 items, position 4 gives nextIndex 5, which is beyond index 4, so they
            // stay hidden.
            val showBottomContainer = nextIndex <= items.size - 1 && items[nextIndex] !is CellClipEvent
            bindClipEvent(holder as ClipEventViewHolder, item, position, showBottomContainer)
        }
    }

    /**
     * Makes the header at position 0, draft rows and banner rows full span, but only when the
     * params belong to a staggered grid. Other layout managers are left as they are.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            if (headerView != null && holder.layoutPosition == 0) {
                layoutParams.isFullSpan = true
            }
            if (holder is DraftClipsViewHolder) {
                layoutParams.isFullSpan = true
            }
            if (holder is CarouselBannerHolder) {
                layoutParams.isFullSpan = true
            }
        }
    }

    /**
     * Looks the clip up when it is tapped, so the index reflects any change to the list since the
     * bind. If the clip is no longer in the list, indexOf gives -1 and no callback is made.
     */
    private class ClipClickListener(private val adapter: ClipsListAdapter, private val clip: ClipModel) :
        View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            val index = adapter.items.indexOf(clip)
            if (adapter.listener != null && index >= 0) {
                // When a header is present, the index reported is one less than the clip's index
                // in the list.
                if (adapter.headerView != null) {
                    adapter.listener.onClipPressed(ClipsListAdapterListener.PressType.USER, index - 1, clip)
                } else {
                    adapter.listener.onClipPressed(ClipsListAdapterListener.PressType.USER, index, clip)
                }
            }
        }
    }

    /**
     * Status 0 means uploading, with both buttons disabled. Status 1 means success, with progress
     * at 100. Status 2 means failed, with the buttons enabled and the failure view shown. Any
     * other status leaves these views as they were.
     */
    private fun bindDraftClip(holder: DraftClipsViewHolder, clip: DraftClipModel) {
        if (clip.uploadStatus == 0) {
            holder.statusText.text = context.getString(R.string.draft_clip_status_uploading)
            holder.uploadProgress.progress = clip.progress
            holder.cancelButton.setEnabled(false)
            holder.reloadButton.setEnabled(false)
            holder.failedView.visibility = View.GONE
        } else if (clip.uploadStatus == 1) {
            holder.statusText.text = context.getString(R.string.clip_uploading_success)
            holder.uploadProgress.progress = 100
            holder.cancelButton.setEnabled(false)
            holder.reloadButton.setEnabled(false)
            holder.failedView.visibility = View.GONE
        } else if (clip.uploadStatus == 2) {
            holder.statusText.text = context.getString(R.string.draft_clip_status_failed)
            holder.uploadProgress.progress = 0
            holder.cancelButton.setEnabled(true)
            holder.reloadButton.setEnabled(true)
            holder.failedView.visibility = View.VISIBLE
        }

        // The picture is loaded from the draft's local file path. The button listeners are
        // attached again on every bind so that they refer to the current draft.
        holder.pictureView.setImageBitmap(BitmapHelper.loadBitmap(clip.picturePath, 1))
        holder.reloadButton.setOnClickListener(DraftReloadClickListener(this, clip))
        holder.cancelButton.setOnClickListener(DraftCancelClickListener(this, clip))
    }

    /**
     * Receives every user action from the adapter. Positions are those the adapter computes: clip
     * taps are shifted by the header, and event taps carry both the outer and the inner index.
     */
    interface ClipsListAdapterListener {
        fun onClipPressed(type: PressType, position: Int, clip: ClipModel)

        fun onEventClipPressed(type: PressType, clipPosition: Int, eventClipPosition: Int, eventID: String)

        fun onClipEventClicked(event: CellClipEvent)

        fun onLoadMore(lastPosition: Int)

        fun onDraftPressed(type: DraftPressType, clip: DraftClipModel)

        fun onBannerClicked(banner: BannerData.Banners)

        enum class PressType {
            IMAGE, USER
        }

        enum class DraftPressType {
            RELOAD,
            CANCEL
        }
    }

    /**
     * Each type is distinct from 0, which getItemViewType returns for header positions.
     */
    companion object {
        private const val CLIP_VIEW_TYPE = 22
        private const val DRAFT_VIEW_TYPE = 21
        private const val CLIP_EVENT_VIEW_TYPE = 2
        private const val BANNER_VIEW_TYPE = 23
    }
}
