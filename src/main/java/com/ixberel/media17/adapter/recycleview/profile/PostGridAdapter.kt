/*
 * Shows feed posts as a grid of square thumbnails under an optional header view, and passes taps
 * and load-more requests to a listener. The cell size is worked out once when the adapter is
 * built, then applied to every bound cell. Binding skips header rows and gets the thumbnail from
 * the shared post's picture when there is one, otherwise from the post's own picture. If the URL
 * or the load throws, or the item is null, the cell shows a loading placeholder instead. The play
 * and shared icons follow the post's type and whether it has a shared post.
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

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.modules.loadimage.CustomScaleType

/**
 * The header and items go to HeaderRecyclerViewAdapter, and this class reads the list back through
 * items.
 */
class PostGridAdapter(context: Context?, header: View?, items: ArrayList<FeedModel>?, listener: PostGridAdapterListener?): HeaderRecyclerViewAdapter(context, items, header) {
    interface PostGridAdapterListener {
        fun onLastPositionReached(lastPosition: Int)
        fun onItemPressed(pressType: PressType, item: FeedModel?)
        enum class PressType {
            IMAGE
        }
    }

    /**
     * Nullable: when no listener is given, taps and load-more requests are dropped.
     */
    private var listener: PostGridAdapterListener? = null
    /**
     * Side length in pixels of each square cell, fixed for the adapter's lifetime, so it is not
     * recomputed after rotation.
     */
    private var itemSize = 0

    init {
        this.listener = listener

        // The context must not be null, because casting a null service to WindowManager throws,
        // and so do the !! on the dimensions below.
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)

        val padding = context?.resources?.getDimensionPixelSize(R.dimen.bodyPadding)
        val posMargin = context?.resources?.getDimensionPixelSize(R.dimen.bodyPaddingAndMargin)

        // Three square cells fit across the shorter side of the screen
        val width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // Integer division drops the remainder; for example, with a width of 1080, padding 16 and
        // margin 24, (1080 - 64 - 48) / 3 = 322.
        itemSize = (width - padding!! * 4 - posMargin!! * 2) / 3
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.item_postgridview,parent, false)
        return PostViewHolder(itemView)
    }

    /**
     * Header rows and positions past the end of items return after the base binding and get no
     * post content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (isHeaderPosition(position)) {
            return
        }

        if (position >= items.size) {
            return
        }

        val postHolder = holder as PostViewHolder
        // The adapter position is used directly as the list index after the header check above.
        val model = items[position] as FeedModel?
        postHolder.image.layoutParams.width = itemSize
        postHolder.image.layoutParams.height = itemSize
        // A new click handler is attached on every bind, holding the position this holder was
        // bound to.
        postHolder.image.setOnClickListener(HandleOnClick(position, PostGridAdapterListener.PressType.IMAGE))

        postHolder.image.clipToOutline = true


        if (model != null) {
            try {
                var url = ""
                // A reposted item shows the thumbnail of the post it shares rather than its own
                // picture.
                if (model.sharedPost == null) {
                    url = Singleton.getInstance(). getCdnUrl("THUMBNAIL_" + model.picture)
                } else {
                    url = Singleton.getInstance(). getCdnUrl("THUMBNAIL_" + model.sharedPost!!.picture)
                }
                postHolder.loadUrlSizedPlaceholder(postHolder.image, url, R.drawable.loading_irregular, null, CustomScaleType.CenterCrop, 6)
            } catch (e: Exception) {
                postHolder.loadResourceSizedScaled(postHolder.image, R.drawable.loading_irregular, null, null, null, 6)
            }

            // Only a type exactly equal to "image" hides the play icon; any other type, null
            // included, shows it.
            if ("image" == model.type) {
                postHolder.videoIcon.visibility = View.GONE
            } else {
                postHolder.videoIcon.visibility = View.VISIBLE
            }

            postHolder.sharedIcon.visibility = if (model.sharedPost != null) View.VISIBLE else View.GONE
        } else {
            postHolder.loadResourceSizedScaled(postHolder.image, R.drawable.loading_irregular, null, null, null, 6)
        }
    }

    override fun onLoadMore() {
        // Reports the index of the last item; an empty list reports -1.
        listener?.onLastPositionReached(items.size - 1)
    }

    /**
     * Each lookup must find its view in item_postgridview, because every property is non-null and
     * a missing id throws while the holder is being built.
     */
    class PostViewHolder(val rootView: View) : AbstractViewHolder(rootView) {
        val topBadge: View = rootView.findViewById(R.id.item_badge)!!
        val thumbnail: ImageView = rootView.findViewById(R.id.image_thumbnail)!!
        val videoIcon: View = rootView.findViewById(R.id.item_play)!!
        val image: ImageView = rootView.findViewById(R.id.item_picture)
        val sharedBadge: View = rootView.findViewById(R.id.item_shared_badge)!!
        val sharedIcon: ImageView = rootView.findViewById(R.id.item_shared_icon)!!
    }

    /**
     * The position is fixed when the holder is bound, but the item is read from the list only at
     * click time, so a list changed since binding gives whatever is at that index then.
     */
    private inner class HandleOnClick internal constructor(private val position: Int, private val pressType: PostGridAdapterListener.PressType) : View.OnClickListener {
        // Marked so the click-logging aspect only forwards the click without logging an event
        @DeprecatedGenericLogEvent
        override fun onClick(v: View?) {
            notifyListener()
        }

        private fun notifyListener() {
            if (listener == null) {
                return
            }
            listener!!.onItemPressed(pressType, items[position] as FeedModel?)
        }
    }
}
