/*
 * Stores, lists, deletes and clears a user's search keywords through the remote history API.
 * Writes report success as a Boolean, and reads turn any failure into an empty list. Any result
 * that is not ApiResult.Success counts as failure, whatever it carries.
 */
package com.ixberel.media17.modules.search.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.search.api.SearchHistoryApi
import com.ixberel.media17.modules.search.api.SearchHistoryResponse
import com.ixberel.media17.modules.search.api.StoreKeywordRequest
import com.ixberel.media17.modules.search.inteface.SearchRecordRepository
import com.ixberel.media17.modules.search.model.SearchRecord

class SearchRecordRepositoryImpl(
    private val searchHistoryApi: SearchHistoryApi,
    private val searchRecordMapper: Mappable<SearchHistoryResponse.SearchKeyword, SearchRecord> = SearchRecordMapper(),
) : SearchRecordRepository {
    override suspend fun addRecord(keyword: String): Boolean {
        return searchHistoryApi.storeSearchHistory(StoreKeywordRequest(keyword)) is ApiResult.Success<*>
    }

    /**
     * A non-success result, a null body or null histories all give an empty list instead of an
     * error. Otherwise each history entry goes through the mapper, keeping the server's order.
     */
    override suspend fun getRecords(limit: Int): List<SearchRecord> {
        return ((searchHistoryApi.getSearchHistory(limit) as? ApiResult.Success<*>)?.data as SearchHistoryResponse?)
            ?.histories?.map { searchRecordMapper(it) } ?: emptyList()
    }

    override suspend fun deleteRecord(keyword: String): Boolean {
        return searchHistoryApi.deleteKeyword(keyword) is ApiResult.Success<*>
    }

    override suspend fun clearHistory(): Boolean {
        return searchHistoryApi.clearHistory() is ApiResult.Success<*>
    }
}
