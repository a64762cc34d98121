/*
 * Actions the history list reports to its observer: clear all records, expand the collapsed list,
 * delete one record by ID, or rerun a stored search.
 */
package com.ixberel.media17.modules.search.ui.adapter

import com.ixberel.media17.modules.search.model.SearchRecord

sealed class SearchHistoryItemEvent {
    class ClearAll: SearchHistoryItemEvent()

    class ExpandMore: SearchHistoryItemEvent()

    data class DeleteHistory(
        val id: String
    ): SearchHistoryItemEvent()

    data class SearchHistory(
        val record: SearchRecord
    ): SearchHistoryItemEvent()
}
