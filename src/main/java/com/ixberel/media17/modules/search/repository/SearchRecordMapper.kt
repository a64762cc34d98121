/*
 * Maps one keyword entry of a search history response to a SearchRecord by copying its id and
 * keyword. The mapper keeps no state, so one instance can be reused for every entry.
 */
package com.ixberel.media17.modules.search.repository

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.search.api.SearchHistoryResponse
import com.ixberel.media17.modules.search.model.SearchRecord

class SearchRecordMapper : Mappable<SearchHistoryResponse.SearchKeyword, SearchRecord> {
    override fun invoke(from: SearchHistoryResponse.SearchKeyword): SearchRecord =
            SearchRecord(id = from.id, keyword = from.keyword)
}
