/*
 * Wraps a real adapter so that a RecyclerView appears to scroll without end. Once the delegate has
 * two or more items, the wrapper reports Int.MAX_VALUE positions and maps each one back to a
 * delegate position by modulo. View creation, binding, ids and view types are all forwarded to the
 * delegate. Any data change in the delegate is turned into a full refresh of the wrapper.
 * initialPosition gives callers a start index far from both ends, so the list can be scrolled in
 * either direction.
 */
package com.ixberel.media17.modules.genrelive.util

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 實作 Delegate Pattern 將 Endless Adapter 的邏輯拆分出來：
 * 1. 本 Adapter 在內部資料數量達 2 筆以上時，虛高資料數量。
 * 2. 本 Adapter 處理虛高數量與實際資料數量間的對應關係。
 * 3. 實際資料的 Adapter 處理 CreateView、Bind 等相關邏輯。
 */
class EndlessSizeAdapter<VH : RecyclerView.ViewHolder>(private val delegate: RecyclerView.Adapter<VH>) :
    RecyclerView.Adapter<VH>() {

    /**
     * Read on each access, so it always reflects the delegate's current size.
     */
    val delegateItemCount: Int
        get() = delegate.itemCount

    /**
     * Maps a virtual position onto the delegate by wrapping around. For example, with 3 delegate
     * items, position 7 maps to 7 % 3 = 1. With fewer than 2 items the reported count equals the
     * real count, so only real positions reach here.
     */
    private fun toDelegatePosition(position: Int): Int {
        return position % delegateItemCount
    }

    /**
     * 無限滑動的起始位置：參數為 1 時，從接近 `Int.MAX_VALUE` 一半的位置開始，否則維持原位置。
     */
    companion object {
        /**
         * 1073741823 is Int.MAX_VALUE / 2 rounded down. With 4 delegate items, a start of
         * 1073741823 shows delegate item 3 first; with 3 items it shows item 0. Any other
         * argument, such as 0, is returned unchanged.
         */
        @JvmStatic
        fun initialPosition(position: Int): Int {
            return if (position == 1) position * 1073741823 else position
        }
    }

    init {
        // A range change in the delegate matches many repeated virtual positions, so every
        // callback falls back to notifyDataSetChanged instead of forwarding ranges.
        delegate.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyDataSetChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyDataSetChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyDataSetChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyDataSetChanged()
            }
        })
    }

    /**
     * The virtual position is wrapped before asking the delegate, which resolves the position
     * relative to itself.
     */
    override fun findRelativeAdapterPositionIn(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ): Int {
        return delegate.findRelativeAdapterPositionIn(delegate, viewHolder, toDelegatePosition(position))
    }

    override fun getItemCount(): Int {
        // With 0 or 1 delegate items the real count is reported, so a lone item is not repeated
        // endlessly.
        return if (delegateItemCount < 2) delegateItemCount else Int.MAX_VALUE
    }

    override fun getItemId(position: Int): Long {
        return delegate.getItemId(toDelegatePosition(position))
    }

    override fun getItemViewType(position: Int): Int {
        return delegate.getItemViewType(toDelegatePosition(position))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        delegate.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        delegate.onBindViewHolder(holder, toDelegatePosition(position), payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // View types already come from the delegate through getItemViewType, so viewType is passed
        // through without mapping.
        return delegate.onCreateViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        delegate.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onFailedToRecycleView(holder: VH): Boolean {
        return delegate.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        delegate.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        delegate.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: VH) {
        delegate.onViewRecycled(holder)
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
    }

    /**
     * This applies only to the wrapper, while the ids it reports come from the delegate through
     * getItemId.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
    }

    override fun setStateRestorationPolicy(strategy: RecyclerView.Adapter.StateRestorationPolicy) {
        // The policy is set on both adapters so that the delegate and the wrapper restore state
        // the same way.
        delegate.stateRestorationPolicy = strategy
        super.setStateRestorationPolicy(strategy)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        delegate.onBindViewHolder(holder, toDelegatePosition(position))
    }
}
