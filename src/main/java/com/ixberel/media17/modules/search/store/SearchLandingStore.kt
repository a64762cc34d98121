/*
 * Keeps the search landing screen's history list and publishes it through update, and answers
 * query edits with suggestions. Recent history is shown from the cache first, then refetched from
 * the record repository, which also rewrites the cache. Saves, deletions and clears change the
 * list only when the repository reports success. The content field is the shared state that each
 * branch replaces before it calls update.
 */
package com.ixberel.media17.modules.search.store

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.modules.search.inteface.SearchRecordRepository
import com.ixberel.media17.modules.search.inteface.SearchSuggestionRepository
import com.ixberel.media17.modules.search.model.SearchRecord
import com.ixberel.media17.modules.search.model.SearchSuggestion
import com.ixberel.media17.modules.search.model.SearchTerm
import com.ixberel.media17.utils.cache.CacheManager

class SearchLandingStore(
    cacheManager: CacheManager,
    private val searchRecordRepository: SearchRecordRepository,
    private val searchSuggestionRepository: SearchSuggestionRepository,
) : DomainStore<SearchLandingAction>(cacheManager) {
    
    /**
     * Last published landing state: RemoveSearchRecord filters from it, and EditQuery republishes
     * it when the input gives no term.
     */
    private var content = SearchLandingContent(history = emptyList())
    
    /**
     * The default limit of 25 is used after a save or a removal, while GetRecentHistory passes its
     * own limit.
     */
    private suspend fun fetchRecentHistory(
        limit: Int = 25
    ): SearchLandingContent {
        val history = searchRecordRepository.getRecords(limit)
        
        // Cache the fetched history; cache failures are ignored
        runCatching {
            cacheManager.put(
                value = history,
                key = HISTORY_KEY.toString()
            )
        }
        return SearchLandingContent(
            history = history,
        )
    }
    
    suspend override fun handleAction(action: SearchLandingAction) {
        when (action) {
            is GetRecentHistory -> {
                // A missing entry makes requireNotNull throw, and any cache error is caught too;
                // getOrNull turns both into null, so only the fetch below runs. A cache hit
                // updates the screen twice, first with the cached list and then with the fetched
                // one.
                runCatching {
                    // TypeToken keeps the generic List<SearchRecord> type that plain class
                    // literals lose to erasure.
                    val type = object : TypeToken<List<SearchRecord>>() {}.type
                    val cached = cacheManager.get<List<SearchRecord>>(HISTORY_KEY.toString(), type)
                    requireNotNull(cached) { "[$HISTORY_KEY] not found" }
                }.getOrNull()?.let {
                    content = SearchLandingContent(history = it)
                    update(content)
                }
                
                content = fetchRecentHistory(action.limit)
                update(content)
            }


            is SaveKeyword -> {
                val isSuccess = searchRecordRepository.addRecord(action.keyword)
                // A failed add returns early, so the content and the screen stay as they were.
                if (!isSuccess) return
                
                content = fetchRecentHistory()
                update(content)
            }
            
            is RemoveSearchRecord -> {
                val isSuccess = searchRecordRepository.deleteRecord(action.recordId)
                if (!isSuccess) return
                
                // The row is dropped locally first so it disappears at once, and the refetch then
                // replaces the list with the repository's version.
                content = content.copy(
                    history = content.history.filterNot { it.id == action.recordId }
                )
                update(content)
                
                content = fetchRecentHistory()
                update(content)
            }
            
            ClearHistory -> {
                val isSuccess = searchRecordRepository.clearHistory()
                if (!isSuccess) return
                
                content = SearchLandingContent(history = emptyList())
                update(content)
            }

            // 即時文字要直接顯示
            is EditQuery -> {
                val term = SearchTerm.fromString(action.input)
                if (term == null) {
                    update(content)
                } else {
                    val entryContent = searchSuggestionRepository.getSuggestions(term.text).let { suggestions ->
                        suggestions.ifEmpty {
                            listOf(SearchSuggestion(term.text))
                        }
                    }.let { suggestionContent ->
                        SearchEntryContent(
                            suggestion = suggestionContent,
                        )
                    }
                    // entryContent is not stored in content, so a later null term shows the
                    // history again.
                    update(entryContent)
                }
            }
            
            else -> {
                // no-op
            }
        }
    }
}
