/*
 * Shows a list of banners, choosing one of three cell layouts per item from its content and cover,
 * and uses the layout resource id itself as the view type so creation can inflate it directly.
 * Items are diffed with BannerInfoDiff.callback, and binding goes through bindBanner with the
 * injected image loader. Clicks map the holder's current position back to a banner and hand it to
 * openBanner, and video cells stop playback when recycled.
 */
package com.ixberel.media17.modules.genrelive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.R
import com.ixberel.media17.modules.banner.BannerInfo
import com.ixberel.media17.modules.genrelive.util.BannerInfoDiff
import com.ixberel.media17.modules.genrelive.viewholder.EntranceCell2x1ViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.ImageBannerViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.PromotionBannerViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.VodBannerViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.bindBanner

class PromotionBannerAdapter(
    private val openBanner: (BannerInfo) -> Unit = {}, private val loadUrl: ImageView.(String?) -> Unit = {}
) : ListAdapter<BannerInfo, PromotionBannerViewHolder>(BannerInfoDiff.callback) {

    override fun getItemId(position: Int): Long = getItem(position).id.hashCode().toLong()

    // The order of checks matters: a ProgramPromotion content takes the entrance layout even when
    // its cover is a video, and anything else falls to the special-media layout.
    override fun getItemViewType(position: Int): Int = when {
        getItem(position).content is BannerInfo.ProgramPromotion -> R.layout.banner_entrance_cell_product_program_2x1
        getItem(position).cover is BannerInfo.VideoFile -> R.layout.banner_vod_cell
        else -> R.layout.banner_special_media
    }

    override fun onBindViewHolder(holder: PromotionBannerViewHolder, position: Int) {
        holder.bindBanner(getItem(position)) { view, url -> view.loadUrl(url) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionBannerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false because RecyclerView attaches the view itself; a view
        // type other than the three layouts throws.
        return inflater.inflate(viewType, parent, false).let {
            when (viewType) {
                R.layout.banner_entrance_cell_product_program_2x1 -> EntranceCell2x1ViewHolder(it)
                R.layout.banner_special_media ->ImageBannerViewHolder(it)
                R.layout.banner_vod_cell -> VodBannerViewHolder(it)
                else -> throw IllegalArgumentException("unexpected viewType")
            }
        }.also {
            // The click listener is set once per holder at creation, not per bind, so it must look
            // up the item at click time.
            setupListener(it)
        }
    }

    // Stops a reused video cell from continuing to play the previous banner's video.
    override fun onViewRecycled(holder: PromotionBannerViewHolder) {
        super.onViewRecycled(holder)
        (holder as? VodBannerViewHolder)?.videoView?.stopPlayback()
    }

    private fun setupListener(holder: PromotionBannerViewHolder) {
        holder.itemView.setOnClickListener { handleItemClick(holder, it) }
    }

    private fun handleItemClick(holder: PromotionBannerViewHolder, v: View) {
        // bindingAdapterPosition is -1 once the holder has been removed, so getOrNull yields null
        // and no banner is opened.
        currentList.getOrNull(holder.bindingAdapterPosition)?.let(openBanner)
    }

}
