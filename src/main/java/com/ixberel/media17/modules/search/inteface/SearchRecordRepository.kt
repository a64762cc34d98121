/*
 * Contract for search history: add a keyword, list up to a limit, delete by keyword, or clear all.
 * Each change reports success as a Boolean.
 */
package com.ixberel.media17.modules.search.inteface

import com.ixberel.media17.modules.search.model.SearchRecord

/**
 * For Search Record / Search History
 */
interface SearchRecordRepository {
    suspend fun addRecord(keyword: String): Boolean
    suspend fun getRecords(limit: Int): List<SearchRecord>
    suspend fun deleteRecord(keyword: String): Boolean
    suspend fun clearHistory(): Boolean
}
