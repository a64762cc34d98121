/*
 * Shows a list of gifts and gives each free lucky bag gift a countdown that starts at startTime
 * and runs for luckyBagDuration. The countdown is started on bind, restarted on attach and
 * cancelled on detach. setCountdown replaces the timing and refreshes the first row only when that
 * row is a lucky bag.
 */
package com.ixberel.media17.modules.gacha.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.viewholder.GachaGiftViewHolder

class GachaGiftAdapter(
    val onGiftClick: (gift: GachaGiftInfo) -> Unit
) : RecyclerView.Adapter<GachaGiftViewHolder>() {
    private val gifts = ArrayList<GachaGiftInfo>()

    /**
     * Until setCountdown is called, the countdown starts from when the adapter was created.
     */
    private var startTime = System.currentTimeMillis()
    private var luckyBagDuration: Long = 1_200_000L // 20 minutes

    override fun getItemCount(): Int {
        return gifts.size
    }

    override fun onBindViewHolder(holder: GachaGiftViewHolder, position: Int) {
        val gift = gifts[position]
        holder.bind(gift)
        // Other gifts are bound without any countdown.
        if (gift.isFreeLuckyBag) {
            holder.updateEndTime(startTime, luckyBagDuration)
        }
        holder.binding.root.clicks {
            onGiftClick(gift)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GachaGiftViewHolder {
        return GachaGiftViewHolder.create(LayoutInflater.from(parent.context), parent)
    }

    override fun onViewAttachedToWindow(holder: GachaGiftViewHolder) {
        super.onViewAttachedToWindow(holder)

        // 重新開始倒數
        val position = holder.adapterPosition
        // adapterPosition can be NO_POSITION while a layout is pending, and getOrNull covers a
        // position past the end of the list; the old countdown is cancelled before the new one
        // starts.
        if (position != RecyclerView.NO_POSITION && gifts.getOrNull(position)?.isFreeLuckyBag == true) {
            holder.cancelCountDown()
            holder.updateEndTime(startTime, luckyBagDuration)
        }
    }

    override fun onViewDetachedFromWindow(holder: GachaGiftViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // 停止倒數
        holder.cancelCountDown()
    }

    fun setCountdown(startTime: Long, luckyBagDuration: Long) {
        this.startTime = startTime
        this.luckyBagDuration = luckyBagDuration

        // 福袋提醒
        if (gifts.size > 0 && gifts[0].isFreeLuckyBag) {
            notifyItemChanged(0)
        }
    }

    fun setGifts(list: List<GachaGiftInfo>) {
        gifts.clear()
        gifts.addAll(list)

        notifyDataSetChanged()
    }
}
