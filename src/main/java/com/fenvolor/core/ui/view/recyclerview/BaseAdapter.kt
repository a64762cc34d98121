/*
 * RecyclerView adapter for AdapterData items that replaces its list through DiffUtil and gives
 * each view holder its own Lifecycle. submitList hands the new list to DiffUtilModel, which keeps
 * the previous submission as the old list and diffs them using the adapter's overridable
 * comparison methods. Then it swaps items and dispatches the updates. Subclasses build the view
 * holders, and the adapter routes their events to a single item-event listener. It moves their
 * lifecycle on attach, detach and recycle, and binding the last position fires the bind-end
 * listener.
 */
package com.fenvolor.core.ui.view.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.log.LogDog
import kotlinx.android.extensions.LayoutContainer

abstract class BaseAdapter<DATA : AdapterData> : RecyclerView.Adapter<BaseAdapter.BaseViewHolder>() {

    /**
     * Holds the previous and latest submitted lists; it is only updated from submitList, which
     * keeps its lists in step with items.
     */
    private val diffUtilModel = DiffUtilModel()

    private var bindEndListener: OnItemBindEndListener? = null

    private var eventListener: OnItemEventListener? = null

    var items: List<DATA> = emptyList()
        private set

    override fun getItemCount() = items.size

    /**
     * The view type comes from the item itself, so createItemViewHolder receives whatever
     * viewHolderType returns.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewHolderType()

    fun getItem(index: Int) = when {
        // A negative index or an empty list throws IllegalArgumentException.
        index < 0 || items.isEmpty() -> throw IllegalArgumentException("invalid index = $index")
        else -> items[index]
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(getItem(position))
        // Fires only when the final position binds, e.g. with 20 items, binding position 19 calls
        // onBindEnd(19).
        if (position >= itemCount - 1) {
            bindEndListener?.onBindEnd(adapterPosition = position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without payloads the superclass routes to the two-argument onBindViewHolder for a full
        // rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.bindDataWithPayloads(getItem(position), payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemViewHolder = createItemViewHolder(parent, viewType)
        // The lambda reads the adapter's listener at dispatch time, so a listener set after the
        // holder was created still receives events.
        itemViewHolder.setEventListener { position, event -> eventListener?.onItemEvent(position, event) }
        return itemViewHolder
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    /**
     * Default identity compares hashCode values; for data classes, items with equal fields count
     * as the same item.
     */
    open fun areItemsTheSame(oldItem: DATA, newItem: DATA) = oldItem.hashCode() == newItem.hashCode()

    open fun areContentsTheSame(oldItem: DATA, newItem: DATA) = oldItem == newItem

    /**
     * A null payload makes a changed item go through a full rebind instead of
     * bindDataWithPayloads.
     */
    open fun getChangePayload(oldItem: DATA, newItem: DATA): Any? = null

    /*
     * RecyclerView生命周期方法
     * Adapter在方法中通知对应的ViewHolder改变自己的状态与RecyclerView同步
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Attach moves the holder's lifecycle to STARTED, detach moves it back to CREATED, and
        // recycle destroys it.
        holder.attach()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.detach()
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    fun submitList(list: List<DATA>) {
        // The diff comes from DiffUtilModel's lists, not from items, but items must hold the new
        // copy before dispatchUpdatesTo so rebinds read the new data.
        diffUtilModel.updateLists(list)
        // calculateDiff runs synchronously on the calling thread.
        val diffResult = DiffUtil.calculateDiff(diffUtilModel.diffResult)
        items = ArrayList(list)
        diffResult.dispatchUpdatesTo(this)
    }

    inner class DiffUtilModel {
        private var oldList: List<DATA> = emptyList()
        private var newList: List<DATA> = emptyList()

        /**
         * Shifts the lists: submitting A and then B diffs empty against A, then A against B.
         */
        fun updateLists(list: List<DATA>) {
            oldList = ArrayList(newList)
            newList = ArrayList(list)
        }

        val diffResult: DiffUtil.Callback
            get() {
                val result = DiffResult(oldList, newList)
                LogDog.instance.info("Diff", "[getDiffResult] old: ${result.oldListSize} -> new: ${result.newListSize}")
                return result
            }

        /**
         * Looks up items by position in its snapshot lists and delegates each comparison to the
         * adapter's open methods.
         */
        private inner class DiffResult(private val oldList: List<DATA>, private val newList: List<DATA>) : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size

            override fun getNewListSize() = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = areContentsTheSame(
                oldList[oldItemPosition],
                newList[newItemPosition]
            )

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return this@BaseAdapter.getChangePayload(oldList[oldItemPosition], newList[newItemPosition])
            }
        }
    }

    abstract class BaseViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, LifecycleOwner {

        /**
         * Starts in CREATED as soon as the holder is constructed.
         */
        private var lifecycleRegistry: LifecycleRegistry = createLifecycleRegistry()

        private fun createLifecycleRegistry(): LifecycleRegistry {
            return LifecycleRegistry(this).also {
                it.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            }
        }

        override val lifecycle: Lifecycle
            get() = lifecycleRegistry

        private var eventListener: OnItemEventListener? = null

        fun dispatchEvent(event: AdapterEvent) {
            // Reports the position at dispatch time, which is NO_POSITION (-1) if the holder is
            // not currently bound.
            eventListener?.onItemEvent(adapterPosition, event)
        }

        abstract fun bindData(data: AdapterData)

        abstract fun bindDataWithPayloads(data: AdapterData, payloads: MutableList<Any>)

        @CallSuper
        open fun attach() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        @CallSuper
        open fun detach() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }

        @CallSuper
        open fun recycle() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            // A recycled holder gets a fresh registry in CREATED; observers added before recycling
            // stay on the destroyed one.
            lifecycleRegistry = createLifecycleRegistry()
        }

        fun setEventListener(listener: OnItemEventListener?) {
            eventListener = listener
        }
    }

    abstract class AdapterDataViewHolder<DATA : AdapterData>(override val containerView: View) :
        BaseViewHolder(containerView) {

        var data: DATA? = null
            private set

        final override fun bindData(data: AdapterData) {
            // Unchecked cast: each item's viewHolderType has to lead to a holder built for that
            // item type.
            this.data = data as DATA
            onBindData(data)
        }

        final override fun bindDataWithPayloads(data: AdapterData, payloads: MutableList<Any>) {
            this.data = data as DATA
            onBindDataWithPayloads(data, payloads)
        }

        abstract fun onBindData(data: DATA)

        /**
         * By default a payload bind falls back to a full bind.
         */
        open fun onBindDataWithPayloads(data: DATA, payloads: MutableList<Any>) {
            onBindData(data)
        }
    }

    fun interface OnItemBindEndListener {
        fun onBindEnd(adapterPosition: Int)
    }

    fun interface OnItemEventListener {
        fun onItemEvent(adapterPosition: Int, event: AdapterEvent)
    }

    open class AdapterEvent {}
    inner class ItemClickEvent : AdapterEvent()

    fun setOnItemBindEndListener(listener: OnItemBindEndListener) {
        bindEndListener = listener
    }

    fun setOnItemEventListener(listener: OnItemEventListener) {
        eventListener = listener
    }
}
