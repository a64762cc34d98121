/*
 * Shows a RecyclerView list that mixes carousel banners, clips still being uploaded and published
 * clips, below an optional header view. getItemViewType picks a view type from the class of each
 * entry in items, createItemViewHolder inflates the matching layout, and onBindViewHolder sends
 * each position to the bind method for that type. Taps on clips, banners and draft buttons, and
 * reaching the end of the list, are passed to the StreamerRecapListListener given at construction.
 * Cancelling a draft removes it from the list before the listener hears of it.
 */
package com.ixberel.media17.modules.streamerrecap.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.ixberel.media17.R
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.BannerView
import com.ixberel.ui.view.feedback.FeedbackImageView

import java.text.NumberFormat
import java.util.Locale

import kotlin.math.min

class StreamerRecapListAdapter(context: Context, headerView: View?,
                               dataSet: ArrayList<Any?>?, listener: StreamerRecapListListener?) : HeaderRecyclerViewAdapter(context, dataSet, headerView) {
    /**
     * Callbacks the adapter uses to report user actions; the adapter itself only removes cancelled
     * drafts and leaves all other handling to the implementer.
     */
    interface StreamerRecapListListener {
        fun onLastItemShown(position: Int)
        fun onItemClick(position: Int, item: ClipModel?)
        fun onDraftAction(pressType: DraftPressType?, item: DraftClipModel?)
        fun onBannerClick(banners: BannerData.Banners?)
        enum class DraftPressType {
            RELOAD, CANCEL
        }
    }

    private val listener: StreamerRecapListListener?
    private val imageSize: Int

    private val pinToTopEnabled: Boolean

    init {
        this.listener = listener
        // Read once when the adapter is built, so a later change to this user setting shows only
        // in a newly created adapter.
        pinToTopEnabled = Setting.getUserSetting().isPinToTopEnabled()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val padding = context.resources.getDimensionPixelSize(R.dimen.profile_gridview_padding_small)
        imageSize = (min(metrics.widthPixels, metrics.heightPixels) - padding * 2) / 2
    }

    /**
     * Sets the status text, progress and buttons from uploadStatus: 0 shows the re-uploading text
     * with the draft's own progress, 1 shows completed at 100, and 2 shows failure at 0 with
     * reload and cancel enabled and visible. Any other value leaves those views as the recycled
     * holder last had them.
     */
    private fun bindDraftItem(holder: DraftRecapsViewHolder, draft: DraftClipModel) {
        if (draft.uploadStatus == 0) {
            holder.statusText.text = context.getString(R.string.st_re_uploading)
            holder.progressBar.progress = draft.progress
            holder.cancelButton.isEnabled = false
            holder.reloadButton.isEnabled = false
            holder.actionGroup.visibility = View.GONE
        } else if (draft.uploadStatus == 1) {
            holder.statusText.text = context.getString(R.string.upload_completed)
            holder.progressBar.progress = 100
            holder.cancelButton.isEnabled = false
            holder.reloadButton.isEnabled = false
            holder.actionGroup.visibility = View.GONE
        } else if (draft.uploadStatus == 2) {
            holder.statusText.text = context.getString(R.string.upload_fail)
            holder.progressBar.progress = 0
            holder.cancelButton.isEnabled = true
            holder.reloadButton.isEnabled = true
            holder.actionGroup.visibility = View.VISIBLE
        }
        // The cover comes from the local picture file of the draft rather than a URL.
        holder.cover.setImageBitmap(BitmapHelper.loadBitmap(draft.picturePath, 1))
        holder.reloadButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener!!.onDraftAction(StreamerRecapListAdapter.StreamerRecapListListener.DraftPressType.RELOAD, draft)
            }
        })
        holder.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The draft leaves the list first, so the listener is told of the cancel after the
                // row is gone.
                removeClip(draft)
                listener!!.onDraftAction(StreamerRecapListListener.DraftPressType.CANCEL, draft)
            }
        })
    }

    /**
     * Builds a new BannerPagerAdapter each time the row is bound and restarts auto sliding with
     * it; a banner tap is forwarded with only the banner, dropping the pager position.
     */
    private fun bindBannerItem(holder: CarouselBannerHolder, data: BannerData) {
        val adapter = BannerPagerAdapter(context, data.banners)
        adapter.setListener(object : BannerPagerAdapter.BannerPagerAdapterListener {
            override fun onBannerClick(view: PagerAdapter, position: Int, banner: BannerData.Banners) {
                listener!!.onBannerClick(banner)
            }
        })
        holder.bannerContainer.visibility = View.VISIBLE
        holder.banner.setBannerLayoutVisible(View.VISIBLE)
        holder.banner.hideIndicator()
        // scrollInterval is multiplied by 1000, so a value of 3 gives 3000, which is then passed
        // to setBannerInterval.
        holder.banner.setBannerInterval((data.scrollInterval * 1000).toInt())
        holder.banner.setAdapter(adapter)
        holder.banner.startAutoSlide()
    }

    fun bindRecapItem(holder: RecapViewHolder, item: ClipModel) {
        holder.cover.clipToOutline = true
        holder.loadUrlSizedPlaceholder(holder.cover, item.imageURL, R.drawable.wave0_110x110, null, CustomScaleType.CenterCrop, 6)
        // The pin badge needs both the user setting and a positive pinToTop on the clip; either
        // one alone hides it.
        holder.pinBadge.visibility = if (pinToTopEnabled && item.pinToTop > 0) View.VISIBLE else View.GONE
        // The index is taken by equality when the row is bound and kept in the click handler, so
        // with duplicate equal items every one reports the first match.
        val indexOfItem = items.indexOf(item)
        // Locale.US fixes the grouping style whatever the device language, so 12345 is shown as
        // 12,345.
        holder.viewCountText.text = NumberFormat.getNumberInstance(Locale.US).format(item.viewCount.toLong())
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The header view takes the first position of the list
                listener!!.onItemClick(if (headerView == null) indexOfItem else indexOfItem - 1, item)
            }
        })
    }

    /**
     * Removes the first equal entry and redraws the whole list with notifyDataSetChanged, which
     * also rebinds every row so stored click indexes are refreshed; an item not in the list
     * changes nothing.
     */
    fun removeClip(item: ClipModel) {
        if (items.contains(item)) {
            if (items.remove(item)) {
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The header gets type 0, BannerData gets the banner type, a ClipModel with isDraft gets
        // the draft type, and every other entry is treated as a plain clip.
        if (isHeaderPosition(position)) return 0 else if (items[position] is BannerData) return VIEW_TYPE_CAROUSEL_BANNER else if ((items[position] as ClipModel).isDraft) return VIEW_TYPE_DRAFT_CLIP_ITEM
        return VIEW_TYPE_CLIP_ITEM
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == VIEW_TYPE_CAROUSEL_BANNER) {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.component_carousel_banner_item, parent, false)
            val viewHolder: CarouselBannerHolder = CarouselBannerHolder(itemView)
            return viewHolder
        } else if (viewType == VIEW_TYPE_DRAFT_CLIP_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.component_draft_table_streamer_recaps_item,
                    parent, false)
            return DraftRecapsViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.component_streamer_recaps_item, parent, false)
        return RecapViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (isHeaderPosition(position)) return
        // Positions past the end of items are left unbound.
        if (position >= items.size) {
            return
        } else if (items[position] is BannerData) {
            val bannerData = items[position] as BannerData
            val bannerHolder = holder as CarouselBannerHolder
            bindBannerItem(bannerHolder, bannerData)
        } else if (items[position] is ClipModel) {
            val item = items[position] as ClipModel
            // A draft row is bound as a draft only when the entry is both flagged isDraft and is a
            // DraftClipModel, since bindDraftItem needs the upload fields of that class.
            if (item.isDraft && items[position] is DraftClipModel) {
                val draft = items[position] as DraftClipModel
                val draftHolder = holder as DraftRecapsViewHolder
                bindDraftItem(draftHolder, draft)
            } else {
                val itemHolder = holder as RecapViewHolder
                bindRecapItem(itemHolder, item)
            }
        }
    }

    override fun onLoadMore() {
        // Reports the index of the last item, which is -1 when items is empty.
        listener?.onLastItemShown(items.size - 1)
    }

    /**
     * Holds the views of a draft row: cover, status text, progress bar, and the reload and cancel
     * buttons inside actionGroup, which bindDraftItem shows only after a failed upload.
     */
    inner class DraftRecapsViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        val cover: ImageView
        val statusText: TextView
        val reloadButton: FeedbackImageView
        val cancelButton: FeedbackImageView
        val progressBar: ProgressBar
        val actionGroup: View

        init {
            cover = view!!.findViewById<View>(R.id.draft_recaps_image) as ImageView
            statusText = view.findViewById<View>(R.id.draft_recaps_view_status) as TextView
            reloadButton = view.findViewById<View>(R.id.reload_button) as FeedbackImageView
            cancelButton = view.findViewById<View>(R.id.cancel_button) as FeedbackImageView
            progressBar = view.findViewById<View>(R.id.draft_recaps_progress) as ProgressBar
            actionGroup = view.findViewById(R.id.button_group)
        }
    }

    /**
     * Holds the cover, pin badge and view count of a published clip row; it extends
     * AbstractViewHolder, which supplies the image loading used in bindRecapItem.
     */
    class RecapViewHolder(view: View) : AbstractViewHolder(view) {
        val cover: ImageView
        val pinBadge: View
        val viewCountText: TextView

        init {
            cover = view!!.findViewById<View>(R.id.image) as ImageView
            pinBadge = view.findViewById(R.id.pin_badge_image)
            viewCountText = view.findViewById<View>(R.id.avg_view_count) as TextView
        }
    }

    /**
     * Holds the BannerView and its container for a carousel row; bindBannerItem makes the
     * container visible on every bind.
     */
    inner class CarouselBannerHolder(val itemRoot: View) : RecyclerView.ViewHolder(itemRoot) {
        val banner: BannerView
        val bannerContainer: View

        init {
            banner = itemRoot.findViewById<View>(R.id.banner_view) as BannerView
            bannerContainer = itemRoot.findViewById(R.id.component_carousel_banner_item)
        }
    }

    /**
     * View type numbers returned by getItemViewType and matched in createItemViewHolder; they
     * differ from each other and from the header type 0.
     */
    companion object {
        private const val VIEW_TYPE_CLIP_ITEM: Int = 24
        private const val VIEW_TYPE_DRAFT_CLIP_ITEM: Int = 23
        private const val VIEW_TYPE_CAROUSEL_BANNER: Int = 25
    }
}
