/*
 * Contract that turns typed text into a list of SearchSuggestion models.
 */
package com.ixberel.media17.modules.search.inteface

import com.ixberel.media17.modules.search.model.SearchSuggestion

/**
 * For Search Suggestion
 */
interface SearchSuggestionRepository {
    suspend fun getSuggestions(keyword: String): List<SearchSuggestion>
}
