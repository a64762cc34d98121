/*
 * Pages a carousel of purchase-event stickers, with one inflated view per page showing the sticker
 * image and, while the end time is ahead, a countdown. Each auto-scroll tick drops expired entries
 * and calls notifyDataSetChanged, so the pager asks getItemPosition about every live page. The
 * positionsUnchanged flag is set just before that call. It decides whether pages stay and only
 * refresh their countdown from the Long end time in the view tag, or are discarded so
 * instantiateItem rebuilds them from the current list.
 */
package com.ixberel.media17.modules.purchaseevent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.ItemPurchaseEventBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.common.ui.CarouselBasePagerAdapter
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.TimeUtil

class PurchaseEventAdapter(
    private val context: Context,
    datasets: List<LiveModel.PurchaseEventStickerList>,
    val onImageClick: (data: LiveModel.PurchaseEventStickerList) -> Unit,
) : CarouselBasePagerAdapter() {
    private var items: List<LiveModel.PurchaseEventStickerList> = datasets
    /**
     * A value of 1 means the last tick left the list size unchanged, and 0 forces every page to be
     * rebuilt.
     */
    private var positionsUnchanged = 0
    private val layoutInflater = LayoutInflater.from(context)

    override val realCount: Int
        get() {
            return items.size
        }

    override fun isSinglePage(): Boolean = items.size == 1

    override fun onAutoScrollTick() {
        val oldSize = items.size
        // An endTime of 0 means no end, so the entry is kept. Other entries survive only while
        // endTime is after the current time in seconds: with endTime 100 and now 100, the entry is
        // dropped.
        items = items.filter {
            val endTime =
                if (it.endTime == 0L) true else it.endTime > Singleton.getCurrentTimeSeconds()
            endTime
        }
        val newSize = items.size
        positionsUnchanged = if (oldSize != newSize) 0 else 1
        notifyDataSetChanged()
    }

    fun setItems(datasets: List<LiveModel.PurchaseEventStickerList>) {
        items = datasets
        // A new list always rebuilds all pages, even when its size matches the old one.
        positionsUnchanged = 0
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ItemPurchaseEventBinding.inflate(layoutInflater, container, false)
        val view = binding.root
        // A position past the end of a shrunken list returns a bare view that is never added to
        // the container.
        if (getRealPosition(position) >= items.size) return view

        val image = view.findViewById<ImageView>(R.id.image)
        val timeText = view.findViewById<TextView>(R.id.time_text)

        val data = items[getRealPosition(position)]

        val imageHeightHas = R.dimen.card_height_154

        // Only LINK entries with no end time get the taller card, and those entries never show a
        // countdown because an endTime of 0 is not after now.
        val imageHeight = when {
            data.type === LiveModel.PurchaseEventType.LINK
                    && data.endTime == 0L -> R.dimen.card_height_184
            else -> imageHeightHas
        }

        val imageWidth = R.dimen.card_width_272


        if (data.stickerURL.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            with(LoadImageExt) {
                image.loadUrl(
                    data.stickerURL,
                    context.resources.getDimensionPixelSize(imageWidth),
                    context.resources.getDimensionPixelSize(imageHeight)
                )
            }
        }

        // Clearing the tag here makes getItemPosition skip the text refresh for this page.
        if (data.endTime <= Singleton.getCurrentTimeSeconds()) {
            timeText.visibility = View.GONE
            view.tag = null
        } else {
            timeText.visibility = View.VISIBLE
            timeText.text = data.endTime.let { TimeUtil.formatCountdownCompact(it) }
            view.tag = data.endTime
        }

        setListener(image, data)

        container.addView(view)
        return view
    }

    private fun setListener(image: View, list: LiveModel.PurchaseEventStickerList) {
        image.setOnClickListener(@DeprecatedGenericLogEvent {
            onImageClick.invoke(list)
        })
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key.
        return view == obj
    }

    override fun getItemPosition(obj: Any): Int {
        if (positionsUnchanged == 1) {
            // Pages stay in place; only refresh the countdown text of the existing view
            if (obj is ViewGroup) {
                val timeNow = obj.tag
                if (timeNow is Long) {
                    val timeTextView = obj.findViewById<TextView>(R.id.time_text)
                    timeTextView?.text = TimeUtil.formatCountdownCompact(timeNow)
                }
            }
            return POSITION_UNCHANGED
        }
        // POSITION_NONE makes the pager destroy the page and instantiate it again.
        return POSITION_NONE
    }
}
