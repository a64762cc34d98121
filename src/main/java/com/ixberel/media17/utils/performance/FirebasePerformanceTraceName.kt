/*
 * Holds the fixed string names under which the tracer creates its performance traces; changing one
 * changes the trace name reported.
 */
package com.ixberel.media17.utils.performance

object FirebasePerformanceTraceName {
    const val APP_START = "app_start_to_main"
    const val IN_HOME_FRAGMENT_START = "in_home_fragment_start"
    const val HOME_HOT_V3_FULL_TRACE_NAME = "home_hot_v3_full"
    const val HOME_HOT_V3_TRACE_NAME_API_TO_BIND = "home_hot_v3_from_api_to_bind"
    const val LIVE_VIEWER_TRACE_NAME_OPEN_TO_CALLBACK = "live_viewer_open_and_enter_room"
}
