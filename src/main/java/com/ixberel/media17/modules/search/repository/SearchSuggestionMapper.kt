/*
 * Turns one keyword suggestion from the API response into the app's suggestion model, copying the
 * keyword and its type unchanged.
 */
package com.ixberel.media17.modules.search.repository

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.search.api.SearchSuggestionResponse
import com.ixberel.media17.modules.search.model.SearchSuggestion

class SearchSuggestionMapper : Mappable<SearchSuggestionResponse.KeywordSuggestion, SearchSuggestion> {
    override fun invoke(from: SearchSuggestionResponse.KeywordSuggestion): SearchSuggestion {
        return SearchSuggestion(keyword = from.keyword, type = from.type)
    }
}
