/*
 * Turns item positions of a GenericLogEventRecyclerView into cell exposure records in the shared
 * LogListItemEventCollection, keyed by viewUUID. Construction registers the client event key, and
 * stopCollection sends this view's events, unregisters the key and flushes. While enabled, each
 * added child is recorded. While disabled, logVisibleItems records the fully visible range in one
 * pass.
 */
package com.fenvolor.core.logevent.generic.view

import androidx.recyclerview.widget.RecyclerView

class LogEventHelper(clientEventKey: String, private val viewUUID: String): ILogEventHelper {

    /**
     * 记录曝光事件的标识
     * 为 true 时，新添加的子项直接上报；为 false 时，停止滚动后再上报 recyclerView 中完全可见的项
     */
    private var enabled: Boolean = true

    init {
        // Registration happens once, at creation, so the key stays fixed for the helper's
        // lifetime.
        LogListItemEventCollection.registerClientEventKey(viewUUID, clientEventKey)
    }

    private fun logItemEvent(recyclerView: GenericLogEventRecyclerView<*>, position: Int, displayTime: Long) {
        val items = recyclerView.getBaseAdapter().items
        // The position indexes the adapter's items, and the item must implement IEventData or this
        // cast throws.
        val eventData = items[position] as IEventData
        LogListItemEventCollection.recordCellEvent(viewUUID, position, eventData.getEventId(), eventData.getComponentType(), displayTime)
    }

    fun onItemViewAdded(recyclerView: GenericLogEventRecyclerView<*>, position: Int, displayTime: Long) {
        if (enabled) {
            logItemEvent(recyclerView, position, displayTime)
        }
    }

    fun logVisibleItems(recyclerView: GenericLogEventRecyclerView<*>) {
        // This acts only in the disabled state, i.e. after settling. Both ends must exist and be
        // in order; for example, first 4 and last 7 record four cells that share one displayTime.
        if (enabled) return
        val first = recyclerView.linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val last = recyclerView.linearLayoutManager.findLastCompletelyVisibleItemPosition()
        val displayTime = System.currentTimeMillis()
        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION && first <= last) {
            for (i in first..last) {
                logItemEvent(recyclerView, i, displayTime)
            }
        }
    }

    /**
     * 滚动过程(非[GenericLogEventRecyclerView.SCROLL_STATE_IDLE]/[GenericLogEventRecyclerView.SCROLL_STATE_DRAGGING]) 设置为 false
     */
    fun setEnabled(b: Boolean) {
        this.enabled = b
    }

    fun startCollection() {
        LogListItemEventCollection.start()
    }

    fun stopCollection() {
        // This view's events are sent first, and only then is the key removed and the collection
        // flushed.
        LogListItemEventCollection.let {
            it.sendEventByViewUUID(viewUUID)
            it.removeClientEventKey(viewUUID)
            it.flush()
        }
    }

    class CellLogEvent(
        private val eventId: String,
        private val eventType: String,
        private var displayTime: Long
    ) {
        fun getDisplayTime(): Long = displayTime

        fun getEventId(): String = eventId

        fun getEventType(): String = eventType

        fun setDisplayTime(displayTime: Long) {
            this.displayTime = displayTime
        }

        /**
         * All three fields count, so the same cell shown at another time is a different event, and
         * setDisplayTime changes both equality and hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CellLogEvent) return false

            if (eventId != other.eventId) return false
            if (eventType != other.eventType) return false
            if (displayTime != other.displayTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = eventId.hashCode()
            result = 31 * result + eventType.hashCode()
            result = 31 * result + displayTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "CellLogEvent(id=$eventId, type=$eventType, displayTime=$displayTime)"
        }
    }
}
