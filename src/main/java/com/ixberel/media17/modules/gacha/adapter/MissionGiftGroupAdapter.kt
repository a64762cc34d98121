/*
 * Holds exactly one row, which is either a gift group or an error message depending on
 * `showError`. `setGifts` clears the error flag and replaces the stored list. `showError` only
 * sets the flag and keeps the old gifts. Both call `notifyDataSetChanged` because the single row's
 * view type may change. `refreshHeader` sends the Int payload 0, which the payload bind passes to
 * the group holder's `setIndex`.
 */
package com.ixberel.media17.modules.gacha.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.util.MissionGiftChangedListener
import com.ixberel.media17.modules.gacha.viewholder.ErrorMsgViewHolder
import com.ixberel.media17.modules.gacha.viewholder.MissionGiftGroupViewHolder

/**
 * 課題禮物群組 Adapter，只有一個項目：禮物群組或錯誤訊息
 *
 * @property listener 禮物選取變更監聽器
 * @property selectedIndex 傳給禮物群組 ViewHolder 的選取位置
 */
class MissionGiftGroupAdapter(
    private val listener: MissionGiftChangedListener? = null,
    private val selectedIndex: Int = -1,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Chooses the row's view type. It is set by `showError()` and reset only by `setGifts()`.
     */
    private var showError: Boolean = false

    /**
     * Owned by this adapter. `setGifts` copies the given elements into it, so later changes to the
     * caller's list are not seen.
     */
    private val gifts = ArrayList<GachaMissionGift>()

    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int {
        return if (showError) R.layout.item_error_msg else R.layout.item_prize_group
    }

    /** 以 payload 0 局部更新第一個項目 */
    fun refreshHeader() {
        // Payload 0 reaches `setIndex(0)` on a gift-group holder. An error holder ignores it.
        notifyItemChanged(0, 0)
    }

    /** 設定顯示錯誤狀態 */
    fun showError() {
        showError = true
        // A full refresh is needed here because the row switches to a different view type.
        notifyDataSetChanged()
    }

    /** 設定禮物列表 */
    fun setGifts(data: List<GachaMissionGift>) {
        showError = false
        gifts.clear()
        gifts.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // The safe casts mean a holder of an unexpected class is left unbound instead of crashing.
        if (viewType == R.layout.item_prize_group) {
            (holder as? MissionGiftGroupViewHolder)?.bind(gifts)
        } else {
            (holder as? ErrorMsgViewHolder)?.setMessage()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == R.layout.item_error_msg) {
            ErrorMsgViewHolder.create(inflater, parent)
        } else {
            // Any view type other than the error layout yields a group holder. The listener and
            // `selectedIndex` are passed only when the holder is created, not on each bind.
            MissionGiftGroupViewHolder.create(inflater, parent, listener, selectedIndex)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach { payload ->
                if (payload is Int && holder is MissionGiftGroupViewHolder) {
                    holder.setIndex(payload)
                }
            }
        }
    }
}
