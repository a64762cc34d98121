/*
 * Shows a list of mission gifts and tracks the one the user has picked. A full bind draws each
 * item's highlight from `selectedPosition` and, only when a listener exists, attaches a click
 * handler. The click handler reports the gift id and then moves the selection. A selection change
 * sends Boolean payloads, so the payload bind toggles only the highlight of the old and new rows.
 */
package com.ixberel.media17.modules.gacha.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.util.MissionGiftChangedListener
import com.ixberel.media17.modules.gacha.util.MissionGiftDiff
import com.ixberel.media17.modules.gacha.viewholder.MissionGiftViewHolder

/**
 * 課題禮物列表 Adapter
 * - 選中狀態以 payload 局部更新高亮，不重新綁定整個項目
 *
 * @property listener 禮物選取變更監聽器，點擊項目時通知
 */
class MissionGiftAdapter(private val listener: MissionGiftChangedListener?) :
    ListAdapter<GachaMissionGift, MissionGiftViewHolder>(MissionGiftDiff()) {

    /** 目前選取的位置，-1 表示尚未選取 */
    private var selectedPosition: Int = -1

    override fun getItemCount(): Int = currentList.size

    /**
     * Uses the gift's own id as the row id. The id is converted with `toLong()`.
     */
    override fun getItemId(position: Int): Long = currentList[position].id.toLong()

    /**
     * Every row shares one view type, the prize layout id, so `viewType` is ignored in
     * `onCreateViewHolder`.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_prize

    override fun onBindViewHolder(holder: MissionGiftViewHolder, position: Int) {
        val item = currentList[position]
        holder.bindPrize(item, position == selectedPosition)
        // With a null listener, rows are drawn but no click handler is set, so the selection
        // cannot change by tapping.
        listener?.let { listener ->
            holder.itemView.clicks {
                listener.onGiftChanged(item.id)
                setSelectedPosition(position)
            }
        }
    }

    override fun onBindViewHolder(holder: MissionGiftViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind. A non-empty list never triggers a full
        // rebind, and payloads that are not Boolean are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach { payload ->
                if (payload is Boolean) {
                    holder.setHighlighted(payload)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionGiftViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MissionGiftViewHolder.create(inflater, parent)
    }

    /** 設定選取的禮物 */
    fun setSelectedPosition(position: Int) {
        // Uses the old `selectedPosition` before it is overwritten. For example, if item 2 is
        // selected and item 5 is clicked, item 2 gets `false`, item 5 gets `true`, and then
        // `selectedPosition` becomes 5.
        notifyItemChanged(selectedPosition, false) // 取消舊項目的高亮
        notifyItemChanged(position, true)          // 高亮新選取的項目
        selectedPosition = position
    }
}
