/*
 * Shows VIP events in a RecyclerView, where each entry's type picks its row layout. SEE_MORE and
 * SEE_LESS entries become footer rows with a label and chevron, and every other type becomes an
 * image row. The caller passes the full list to setEvents, which redraws everything, and registers
 * an OnClickEventListener that rows forward taps to. getItemViewType encodes an entry's type as
 * its int value and onCreateViewHolder decodes it back with VipEventType.valueOf, so the two must
 * stay in step. Rows read the listener when they are bound, so it should be set before the list
 * is.
 */
package com.ixberel.media17.modules.vipmembership.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderVipEventBinding
import com.ixberel.media17.databinding.HolderVipEventFooterBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.preventDoubleClick
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.vipmembership.model.VipEventInfo
import com.ixberel.media17.modules.vipmembership.model.VipEventType

class VipEventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for the three row kinds: the two footer rows report see-more or see-less, and
     * image rows report the tapped event.
     */
    interface OnClickEventListener {
        fun onSeeMore()
        fun onSeeLess()
        fun onEventClick(info: VipEventInfo)
    }

    /**
     * Current entries, footer markers included; replaced wholesale by setEvents and indexed by
     * adapter position.
     */
    private var events: List<VipEventInfo> = emptyList()
    private var onClickListener: OnClickEventListener? = null

    override fun getItemCount(): Int {
        return events.count()
    }

    /**
     * The view type is the entry type's int value; for example a SEE_MORE entry yields its value,
     * which onCreateViewHolder turns back into SEE_MORE to inflate a footer.
     */
    override fun getItemViewType(position: Int): Int {
        return events[position].type.value
    }

    fun setOnClickEventListener(listener: OnClickEventListener) {
        onClickListener = listener
    }

    /**
     * Swaps in the new list reference and rebinds every row, so callers pass the complete list
     * each time, footers included.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEvents(list: List<VipEventInfo>) {
        events = list
        notifyDataSetChanged()
    }

    /**
     * Dispatches on the holder class rather than the entry; only image rows need the entry itself,
     * while footer rows need just the listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VipEventMoreViewHolder -> {
                holder.bind(onClickListener)
            }
            is VipEventLessViewHolder -> {
                holder.bind(onClickListener)
            }
            is VipEventViewHolder -> {
                holder.bind(events[position], onClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = VipEventType.valueOf(viewType)
        val holder: RecyclerView.ViewHolder
        when (type) {
            VipEventType.SEE_MORE -> {
                // See more of event
                val binding = HolderVipEventFooterBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                holder = VipEventMoreViewHolder(binding)
            }
            VipEventType.SEE_LESS -> {
                // See less of event
                val binding = HolderVipEventFooterBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                holder = VipEventLessViewHolder(binding)
            }
            else -> {
                // Event image
                val binding = HolderVipEventBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                holder = VipEventViewHolder(binding)
            }
        }
        return holder
    }

    class VipEventViewHolder(private val binding: HolderVipEventBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Loads the event image with corner radius 10 and wires the whole row to report this
         * model; the listener is captured here, so a later setOnClickEventListener reaches this
         * row only after it is rebound.
         */
        fun bind(model: VipEventInfo, listener: OnClickEventListener?) {
            with(LoadImageExt) {
                binding.eventImageView.loadUrlWithCorners(
                    url = model.image,
                    cornerRadius = 10
                )
            }
            binding.root.clicks {
                it.preventDoubleClick()
                listener?.onEventClick(model)
            }
        }
    }

    class VipEventMoreViewHolder(private val binding: HolderVipEventFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: OnClickEventListener?) {
            // Both footer holders inflate the same layout, so each writes its own label and
            // chevron on bind.
            binding.text.setText(R.string.vip_membership_see_more)
            binding.image.setImageResource(R.drawable.ic_chevron_double_right_24)
            binding.root.clicks {
                it.preventDoubleClick()
                listener?.onSeeMore()
            }
        }
    }

    class VipEventLessViewHolder(private val binding: HolderVipEventFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: OnClickEventListener?) {
            binding.text.setText(R.string.vip_membership_see_less)
            binding.image.setImageResource(R.drawable.ic_chevron_double_left_24)
            binding.root.clicks {
                it.preventDoubleClick()
                listener?.onSeeLess()
            }
        }
    }
}
