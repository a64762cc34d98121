/*
 * Builds a page event by passing "page" to TrackingEvent. Each property setter writes its value
 * into the event's storage when it is assigned: pageName through putValue, the others through
 * putExtra. Properties never assigned are not written, because initializers bypass the setters.
 */
package com.fenvolor.core.apmsdk.ui.activity.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

open class ActivityUiEvent : TrackingEvent("page") {
    companion object {
        private const val KEY_PAGE_NAME = "pn"

        private const val KEY_ACTIVITY_RESTORED = "isActivityRestore"
        private const val KEY_ACTIVITY_CREATE_COST = "createCost"
        private const val KEY_ACTIVITY_USAGE_TIME = "usageTime"
    }

    var pageName: String = ""
        set(value) {
            putValue(KEY_PAGE_NAME, value)
            field = value
        }

    var isActivityRestore: Boolean = false
        set(value) {
            putExtra(KEY_ACTIVITY_RESTORED, value)
            field = value
        }

    var createCost: Long = 0L
        set(value) {
            // The cost is stored as text, so 200 becomes "200ms", while the Long field keeps the
            // number.
            putExtra(KEY_ACTIVITY_CREATE_COST, "${value}ms")
            field = value
        }

    var usageTime: Long = 0L
        set(value) {
            putExtra(KEY_ACTIVITY_USAGE_TIME, "${value}ms")
            field = value
        }
}
