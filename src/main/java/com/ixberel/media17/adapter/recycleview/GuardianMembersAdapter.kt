/*
 * Shows guardian members (HistoryOwner entries) as fixed-width cells in a
 * HeaderRecyclerViewAdapter, optionally with a header view. The constructor sizes the cells from
 * the shorter screen side and the list size at that moment. Binding fills in the name, a CDN
 * thumbnail and the remaining time, or shows an open-slot placeholder when userID is null. A tap
 * on an avatar logs a view tag and calls onPressed, and the superclass's load-more hook is
 * forwarded to the listener.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.data.HistoryOwner
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import java.util.ArrayList
import java.util.Formatter
import kotlin.math.min

class GuardianMembersAdapter : HeaderRecyclerViewAdapter {

    /**
     * Callbacks for paging and for taps on a member, and USER is the only press type.
     */
    interface GuardianMembersAdapterListener {
        enum class PressType {
            USER
        }
        fun onLoadMore(loadMoreWithPage: Int)
        fun onPressed(pressType: PressType, historyOwner: HistoryOwner)
    }

    /**
     * The constructor always replaces this value, and every bound cell gets this width.
     */
    private var itemWidth = -1
    private var listener: GuardianMembersAdapterListener? = null

    /**
     * Delegates to the full constructor with a null header.
     */
    constructor(context: Context, list: ArrayList<HistoryOwner>, listener: GuardianMembersAdapterListener)
            : this(context, null, list, listener)

    constructor(context: Context, header: View?, list: ArrayList<HistoryOwner>, listener: GuardianMembersAdapterListener)
            : super(context, list, header) {

        this.listener = listener

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)

        // Taking the smaller of width and height gives the same cell size in portrait and
        // landscape.
        val screenWidth = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // The size is checked only here, so items added later do not change the width. Example:
        // with a 1080-pixel short side, three or fewer entries give 270-pixel cells and more
        // entries give 240.
        if (list.size <= 3) {
            itemWidth = (screenWidth / 4f).toInt()
        } else {
            itemWidth = (screenWidth / 4.5f).toInt()
        }

    }

    // Formats the time left of a one-week period in its largest non-zero unit
    private fun formatExpireTime(nowExpireTime: Long): String {
        val weekMillis = 1000L * 60 * 60 * 24 * 7
        // nowExpireTime is treated as seconds. The time left in milliseconds is one week minus
        // (nowExpireTime − now). Example: a value 518400 s after now leaves 86400000 ms, which is
        // 1 day, so the singular day string is used.
        val diffExpireTime = weekMillis - 1000L * (nowExpireTime - Singleton.getCurrentTimeSeconds())
        // Splits the milliseconds into days, then the remainders into hours, minutes and seconds.
        // For example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, and only the day is
        // shown.
        val days = diffExpireTime / 86400000
        val day_diff = diffExpireTime % 86400000
        val hours = day_diff / 3600000
        val hour_diff = day_diff % 3600000
        val mins = hour_diff / 60000
        val min_diff = hour_diff % 60000
        val seconds = min_diff / 1000

        var expireString = ""

        // The first positive unit from days down wins, and its singular or plural resource is used
        // as a format pattern with the count. If less than a second is left, or the difference
        // exceeds a week and every part goes negative, the empty string is returned.
        if (days > 0L) {
            val q = if (days == 1L) context.getString(R.string.time_day) else context.getString(R.string.time_days)
            val f = Formatter()
            f.flush()
            expireString = f.format(q, days).toString()
            f.close()
        } else if (hours > 0L) {
            val q = if (hours == 1L) context.getString(R.string.time_hor) else context.getString(R.string.time_hors)
            val f = Formatter()
            f.flush()
            expireString = f.format(q, hours).toString()
            f.close()
        } else if (mins > 0L) {
            val q = if (mins == 1L) context.getString(R.string.times_min) else  context.getString(R.string.times_mins)
            val f = Formatter()
            f.flush()
            expireString = f.format(q, mins).toString()
            f.close()
        } else if (seconds > 0L){

            val q = if (seconds == 1L) context.getString(R.string.time_second) else  context.getString(R.string.time_seconds)
            val f = Formatter()
            f.flush()
            expireString = f.format(q, seconds).toString()
            f.close()
        }

        return expireString
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent?.context)
        val inflate: View = from.inflate(R.layout.item_guardian_member, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The header position, and any position at or beyond items.size, are left as the
        // superclass bound them.
        if(isHeaderPosition(position)) {
            return
        } else if (position >= items.size) {
            return
        }

        val historyOwner = items[position] as HistoryOwner
        val viewHolder = holder as ViewHolder

        viewHolder.container.layoutParams.width = itemWidth
        // A null userID marks an open slot. The click listener is cleared so a recycled view does
        // not keep a previous member's handler.
        if (historyOwner.userID == null) {
            viewHolder.nameView.setText(R.string.guardian_open)
            viewHolder.avatarView.setImageResource(R.drawable.ic_icon_300_3)
            viewHolder.expireView.setText("")
            viewHolder.avatarView.setOnClickListener(null)
        } else {

            viewHolder.nameView.text = historyOwner.displayName

            // The picture name gets a THUMBNAIL_ prefix before the CDN lookup, and the open-slot
            // icon serves as the placeholder.
            val picture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + historyOwner.picture)
            viewHolder.loadUrlWithPlaceholderDefault(viewHolder.avatarView, picture, R.drawable.ic_icon_300_3)

            viewHolder.expireView.text = formatExpireTime(historyOwner.expireTime)

            viewHolder.avatarView.setOnClickListener(HandleOnClick(position,
                GuardianMembersAdapterListener.PressType.USER)
            )
        }
    }

    /**
     * Passes items.size − 1 as loadMoreWithPage, for example 19 when there are 20 items.
     */
    override fun onLoadMore() {
        listener?.onLoadMore(items.size - 1)
    }

    private inner class HandleOnClick(private val position: Int, private val pressType: GuardianMembersAdapterListener.PressType) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(p0: View?) {
            // The item is looked up again at click time by the stored position. The tap is logged
            // as a USER component with the member's userID before the listener is told, and p0!!
            // throws if the view is null.
            val historyOwner = items[position] as HistoryOwner
            GenericLogEventUtils.sendViewTag(p0!!, GenericLogEventTag.TagBuilder("user_Info").prefix("current")
                    .component(ComponentType.USER.value,
                            historyOwner.userID).build())
            listener?.onPressed(pressType, items[position] as HistoryOwner)
        }

    }

    /**
     * AbstractViewHolder supplies loadUrlWithPlaceholderDefault, and the root view is the
     * container whose width is set on bind.
     */
    class ViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val container: View = itemView
        val nameView = itemView.findViewById<TextView>(R.id.name)
        val expireView = itemView.findViewById<TextView>(R.id.expire_time)
        val avatarView = itemView.findViewById<ImageView>(R.id.avatar)
    }
}
