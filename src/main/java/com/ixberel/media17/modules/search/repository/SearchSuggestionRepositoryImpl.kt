/*
 * Fetches keyword suggestions for a typed keyword from the suggestion API. It maps each one to the
 * app model through a replaceable mapper, which defaults to SearchSuggestionMapper.
 */
package com.ixberel.media17.modules.search.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.search.api.SearchSuggestionApi
import com.ixberel.media17.modules.search.api.SearchSuggestionResponse
import com.ixberel.media17.modules.search.inteface.SearchSuggestionRepository
import com.ixberel.media17.modules.search.model.SearchSuggestion

class SearchSuggestionRepositoryImpl(
    private val searchSuggestionApi: SearchSuggestionApi,
    private val suggestionMapper: Mappable<SearchSuggestionResponse.KeywordSuggestion, SearchSuggestion> =
        SearchSuggestionMapper(),
) : SearchSuggestionRepository {
    override suspend fun getSuggestions(keyword: String): List<SearchSuggestion> {
        // A non-success result, a null body or a null suggestion list all collapse to an empty
        // list, so callers see failure the same as no matches.
        return ((searchSuggestionApi.getSuggestion(keyword) as? ApiResult.Success<*>)?.data as SearchSuggestionResponse?)
            ?.suggestions?.map { suggestionMapper(it) } ?: emptyList()
    }
}
