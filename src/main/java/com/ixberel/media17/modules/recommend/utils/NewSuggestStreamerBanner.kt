/*
 * A clickable banner view that shows a row of small overlapping head images in a horizontal
 * RecyclerView. Construction inflates the layout, wires the banner click to customListener and
 * sets up the list with its layout manager, overlap decoration, layout animation and adapter.
 * setHeadImages caps the input at seven entries, or seven empty placeholders, hands them to the
 * adapter and replays the entry animation. The adapter loads an image only for non-empty entries.
 */
package com.ixberel.media17.modules.recommend.utils

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout

class NewSuggestStreamerBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Backing field for customListener; while null, banner clicks do nothing.
     */
    private var listener: NewSuggestStreamerBanner.ClickListener? = null
    /**
     * Inflating with this banner as root attaches the layout to it, so the findViewById calls
     * below search inside the banner.
     */
    private val contentView = View.inflate(context, R.layout.view_new_suggest_banner, this)
    private val headRecycler: RecyclerView = contentView.findViewById(R.id.headRecycler)

    private val headImagesAdapter: HeadImagesAdapter by lazy {
        HeadImagesAdapter()
    }

    var customListener: ClickListener?
        get() = listener
        set(value) { listener = value }

    init {
        contentView.findViewById<View>(R.id.bannerContent).let { view ->
            view.setOnClickListener {
                listener?.onClick()
            }
        }
        headRecycler.apply {
            val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Reverse layout puts the first item at the end edge and later items toward the start;
            // stackFromEnd keeps the row anchored to that end.
            manager.setReverseLayout(true)
            manager.setStackFromEnd(true)
            addItemDecoration(HeadRecyclerViewItemDecoration())
            layoutManager = manager
            // The animation is picked once here from the RTL flag and only runs when setHeadImages
            // calls scheduleLayoutAnimation.
            layoutAnimation = AnimationUtils
                .loadLayoutAnimation(context, if (AppLogic.getInstance().isRtlLayout) R.anim.layout_animation_fall_down_rtl else R.anim.layout_animation_fall_down)
            adapter = headImagesAdapter
        }
    }

    // Shows at most 7 heads; an empty list falls back to 7 empty placeholders.
    private fun limitHeadList(headImages: List<String>?): List<String> = when {
        // The placeholder sequence never ends, so take(7) must come before toList; null or empty
        // input yields seven empty strings.
        headImages.isNullOrEmpty() -> generateDefaultHeadList().take(7).toList()
        // For example, ten URLs keep only the first seven.
        headImages.size > 7        -> headImages.take(7)
        else -> headImages
    }

    private fun generateDefaultHeadList(): Sequence<String> = generateSequence { "" }

    /**
     * Each call replaces every head and replays the layout animation.
     */
    fun setHeadImages(headImages: List<String>?) {
        headRecycler.apply {
            headImagesAdapter.addHeadImages(limitHeadList(headImages))
            scheduleLayoutAnimation()
        }
    }

    interface ClickListener {
        fun onClick()
    }

    companion object

    internal class HeadImagesAdapter : RecyclerView.Adapter<HeadImagesAdapter.HeadViewHolder>() {

        private val data: MutableList<String> = ArrayList()

        override fun getItemCount() = data.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadViewHolder {
            return HeadViewHolder(parent.inflateLayout(R.layout.item_new_suggest_streamer_head))
        }

        override fun onBindViewHolder(holder: HeadViewHolder, position: Int) {
            val url = data[position]

            // Placeholders load nothing and keep whatever image and padding the view already has.
            if (url.isEmpty()) {
                return
            }

            with(holder) {
                loadUrlCornerType(headImage, url, height = 12)
            }
            // Zero padding is set only on views that received a URL.
            holder.headImage.setPadding(0, 0, 0, 0)
        }

        fun addHeadImages(headImages: List<String>) {
            // Clearing first makes the new list a full replacement, and notifyDataSetChanged
            // rebinds every row.
            data.clear()
            data.addAll(headImages)
            notifyDataSetChanged()
        }

        class HeadViewHolder(itemView: View) : AbstractViewHolder(itemView) {
            val headImage: ImageView = itemView.findViewById(R.id.head_image)
        }
    }

    // Negative left offset makes the head images overlap.
    private class HeadRecyclerViewItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The -20 is in raw pixels, not scaled for density, and is applied to every item
            // including the first.
            outRect.set(-20, 0, 0, 0)
        }
    }
}
