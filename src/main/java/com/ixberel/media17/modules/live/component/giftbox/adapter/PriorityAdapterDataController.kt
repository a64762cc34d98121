/*
 * Queues list data for several page adapters, keyed by page position, and submits it in order of
 * closeness to a center position. updateAdapterData stores the list and marks it dirty. Each
 * change to data, center or priority runs dispatchPriorities, which walks the holders nearest
 * first and submits each dirty one. A holder at high priority halts the walk, which leaves it and
 * all farther holders dirty until a later dispatch.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import kotlin.math.abs

class PriorityAdapterDataController {

    private var centerPosition = 0

    private val adapters = hashMapOf<Int, AdapterHolder>()

    fun getCenterPosition() = centerPosition

    fun registerAdapter(position: Int, adapter: BaseAdapter<AdapterData>) {
        // Registering again at the same position replaces the holder and drops any data still
        // pending.
        adapters[position] = AdapterHolder(adapter, position)
    }

    fun unregisterAdapter(position: Int) {
        adapters.remove(position)
    }

    fun boostAdapter(position: Int) {
        adapters[position]?.apply {
            setPriority(PRIORITY_TOP)
        }
        dispatchPriorities()
    }

    fun updateAdapterData(position: Int, data: List<AdapterData>) {
        // With no adapter at this position both calls do nothing, but a dispatch still runs.
        adapters[position]?.setData(data)
        adapters[position]?.setDirty(true)
        dispatchPriorities()
    }

    fun setCenterPosition(centerPosition: Int) {
        this.centerPosition = centerPosition
        dispatchPriorities()
    }

    fun dispatchPriorities() {

        val distanceComparator = Comparator<Int> { o1, o2 ->
            val distance1 = abs(o1 - centerPosition)
            val distance2 = abs(o2 - centerPosition)
            return@Comparator compareValues(
                distance1,
                distance2
            )
        }

        // Keys sort by distance from the center, with ties going to the lower position, so with
        // center 2 and keys 0 to 4 the order is 2, 1, 3, 0, 4. Without the tie-break, positions 1
        // and 3 would compare equal and the sorted map would keep only one of them.
        val sortedAdapters = adapters.toSortedMap { o1, o2 ->
            var compare = distanceComparator.compare(o1, o2)

            if (compare == 0) {
                compare = compareValues(o1, o2)
            }
            compare
        }

        // Submit dirty adapters nearest the center first, stopping at the first high-priority one
        var canProcess = true
        val processIt = { _: Int, p: AdapterHolder ->
            if (canProcess) {
                if (p.getPriority() == getPriorityHigh()) {
                    canProcess = false
                }
            }
            if (p.isDirty() && canProcess) {
                p.setDirty(false)
                // Submitting resets the holder to normal priority, so a boost or a high mark lasts
                // only until its next submission.
                p.setPriority(getPriorityNormal())
                p.submitData()
            }
        }

        sortedAdapters.forEach(processIt)
    }

    class AdapterHolder(
        private val adapter: BaseAdapter<AdapterData>,
        private val key: Int
    ) {
        private var dirty: Boolean = false
        private var data: List<AdapterData> = listOf()
        /**
         * Starts at none and changes only through setPriority or a submission.
         */
        private var priority = getPriorityNone()

        fun setData(data: List<AdapterData>) {
            this.data = data
        }

        fun setDirty(dirty: Boolean) {
            this.dirty = dirty
        }

        fun setPriority(priority: Int) {
            this.priority = priority
        }

        fun submitData() {
            adapter.submitList(data)
        }

        fun isDirty() = dirty

        fun getPriority() = priority
    }

    companion object {
        private const val PRIORITY_NONE = 0

        private const val PRIORITY_NORMAL = 1

        private const val PRIORITY_HIGH = 2

        private const val PRIORITY_TOP = 4

        fun getPriorityNone() = PRIORITY_NONE

        fun getPriorityNormal() = PRIORITY_NORMAL

        fun getPriorityHigh() = PRIORITY_HIGH
    }
}
