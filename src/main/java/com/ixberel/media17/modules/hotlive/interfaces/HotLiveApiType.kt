/*
 * Selects which list loadHotLiveList fetches: hot live, recommendations, or both.
 */
package com.ixberel.media17.modules.hotlive.interfaces

enum class HotLiveApiType {
    HOT_LIVE,
    RECOMMENDATION,
    ALL,
}
