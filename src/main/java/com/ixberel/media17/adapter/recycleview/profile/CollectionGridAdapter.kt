/*
 * Shows commodities as a three-column image grid on top of HeaderRecyclerViewAdapter, which
 * supplies the header, footer and load-more hooks. The constructor measures the display once to
 * fix the image height. onBindViewHolder then pads the cell, loads the purchased photo's small URL
 * or a placeholder, and shows a badge for non-photo items. Taps and reaching the end are passed to
 * the optional listener, which receives items from the base adapter's shared item list.
 */
package com.ixberel.media17.adapter.recycleview.profile

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import kotlin.math.min

open class CollectionGridAdapter(
    context: Context,
    footerView: View,
    dataList: ArrayList<CommodityInfoModel>,
    listener: CollectionGridAdapterListener?
) : HeaderRecyclerViewAdapter(context, dataList, footerView) {
    /**
     * Reads the base adapter's items on each access, so later changes to that list are seen. The
     * unchecked cast assumes the list holds only CommodityInfoModel or null.
     */
    @Suppress("UNCHECKED_CAST")
    private val mDataList: ArrayList<CommodityInfoModel?>
        get() = items as ArrayList<CommodityInfoModel?>
    private val spacing: Int
    private val itemSize: Int
    private var listener: CollectionGridAdapterListener?

    init {
        this.listener = listener
        val outMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        spacing = context.getResources().getDimensionPixelSize(R.dimen.recycler_view_margin)
        // Fits three cells and four spacings across the shorter screen side. For example, width
        // 1080 and spacing 24 give (1080 - 96) / 3 = 328 px. Using min makes the result the same
        // in either orientation.
        itemSize = (min(outMetrics.widthPixels, outMetrics.heightPixels) - 4 * spacing) / 3
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent!!.getContext()).inflate(R.layout.recycler_view_item_collection_grid, parent, false)
        return CollectionViewHolder(rootView)
    }

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(generalHolder, position)
        // Header positions are handled only by the base class. Any position at or past the data
        // size is skipped as well.
        if (isHeaderPosition(position)) return
        if (position >= mDataList.size) return

        val holder = generalHolder as CollectionViewHolder?

        val itemData = mDataList[position]

        holder!!.rootView.setPadding(spacing, spacing, spacing, spacing)

        val params = holder.imageView.getLayoutParams()
        // Only the height is fixed to itemSize; the width is left to the inflated layout.
        params.height = itemSize

        // The click handler keeps the bind-time position and looks the item up in the list only
        // when tapped.
        holder.imageView.setOnClickListener(HandleOnClick(position, CollectionGridAdapterListener.PressType.IMAGE))
        holder.imageView.setClipToOutline(true)
        if (itemData != null) {
            // Any exception while reading the photo chain, such as a null link, falls back to the
            // plain placeholder.
            try {
                val targetUrl: String? = itemData.getPhotoInfo().photoPurchased.smallClearURL
                holder.loadUrlSizedPlaceholder(holder.imageView, targetUrl, R.drawable.place_holder_common, R.drawable.place_holder_common, CustomScaleType.CenterCrop, 3)
            } catch (exception: Exception) {
                holder.loadResourceSizedScaled(holder.imageView, R.drawable.place_holder_common, null, null, null, 3)
            }

            // The badge is hidden only for the PHOTO type, matched by its ordinal; every other
            // type shows it.
            if (itemData.getType() == CommodityInfoModel.SRCType.PHOTO.ordinal) {
                holder.badgeView.setVisibility(View.GONE)
            } else {
                holder.badgeView.setVisibility(View.VISIBLE)
            }
        } else {
            holder.loadResourceSizedScaled(holder.imageView, R.drawable.place_holder_common, null, null, null, 3)
        }
    }

    override fun onLoadMore() {
        // Reports the index of the last data item, which is -1 when the list is empty.
        if (listener != null) listener!!.onLastPositionReached(mDataList.size - 1)
    }

    private inner class HandleOnClick(
        private val viewPosition: Int,
        private val pressType: CollectionGridAdapterListener.PressType
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (listener == null) return
            listener!!.onItemPressed(pressType, mDataList[viewPosition])
        }
    }

    interface CollectionGridAdapterListener {
        fun onLastPositionReached(lastPosition: Int)
        fun onItemPressed(pressType: PressType?, data: CommodityInfoModel?)

        enum class PressType {
            IMAGE
        }
    }

    open class CollectionViewHolder(val rootView: View) : AbstractViewHolder(rootView) {
        val badgeView: View = rootView.findViewById(R.id.content_indicator)
        val imageView: ImageView = rootView.findViewById(R.id.image_view)
        val extraView: View = rootView.findViewById(R.id.content_layer)
    }
}
