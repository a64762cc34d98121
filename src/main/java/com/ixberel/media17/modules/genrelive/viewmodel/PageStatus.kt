/*
 * Describes the states of a subcategory stream page: loading, failure, a first page of streams
 * with a flag, and further appended pages.
 */
package com.ixberel.media17.modules.genrelive.viewmodel

import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo

internal sealed class PageStatus {

    object LoadFail : PageStatus()

    object Loading : PageStatus()

    data class LoadComplete(
        val streams: List<SimpleLiveEntranceInfo>,
        val useCoverPhoto: Boolean
    ) : PageStatus()

    data class LoadMoreComplete(
        val streams: List<SimpleLiveEntranceInfo>,
    ) : PageStatus()
}
