/*
 * Shows a single row holding a whole gift group, passing the full gift list and its timing values
 * to one group view holder. setGifts replaces everything and rebinds fully. setRemainingTime and
 * setTimeRange store their value and also send it as a payload, which the partial bind routes by
 * type: a Long goes to setPoint and a Pair to updateCountdown. Detaching cancels the holder's hide
 * task.
 */
package com.ixberel.media17.modules.gacha.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.viewholder.GachaGiftGroupViewHolder

class GachaGiftGroupAdapter(
    private val onGiftClick: (gift: GachaGiftInfo) -> Unit,
    private val groupId: Long
) : RecyclerView.Adapter<GachaGiftGroupViewHolder>() {
    private val gifts = ArrayList<GachaGiftInfo>()

    /**
     * Each stays null until set and is passed to bind as it is.
     */
    private var remainingTime: Long? = null
    private var startTime: Long? = null
    private var endTime: Long? = null

    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: GachaGiftGroupViewHolder, position: Int) {
        holder.bind(gifts, remainingTime, startTime, endTime)
    }

    override fun onBindViewHolder(
        holder: GachaGiftGroupViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        (payloads as MutableList<*>).forEach {
            when (it) {
                is Long -> holder.setPoint(it)
                is Pair<*, *> -> {
                    val (first, second) = it
                    // The casts hold because the only Pair sent, from setTimeRange, is a Pair of
                    // Long values.
                    holder.updateCountdown(first as Long, second as Long)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GachaGiftGroupViewHolder {
        return GachaGiftGroupViewHolder.create(
            LayoutInflater.from(parent.context),
            parent,
            onGiftClick,
            groupId
        )
    }

    override fun onViewDetachedFromWindow(holder: GachaGiftGroupViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.cancelHideTask()
    }

    fun setRemainingTime(time: Long) {
        remainingTime = time
        // The value is also stored so that a later full bind shows the same number.
        notifyItemChanged(0, time)
    }

    fun setGifts(list: List<GachaGiftInfo>, remainingTime: Long?, startTime: Long?, endTime: Long?) {
        this.remainingTime = remainingTime
        this.startTime = startTime
        this.endTime = endTime

        gifts.clear()
        gifts.addAll(list)

        notifyDataSetChanged()
    }

    fun setTimeRange(timePair: Pair<Long, Long>) {
        this.startTime = timePair.first
        this.endTime = timePair.second
        // Stored as well, so a full bind after this uses the same range.
        notifyItemChanged(0, timePair)
    }
}
