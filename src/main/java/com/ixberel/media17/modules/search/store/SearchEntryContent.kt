/*
 * Landing state listing search suggestions; as a data class, its equality compares the list.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.modules.search.model.SearchSuggestion

data class SearchEntryContent(
    val suggestion: List<SearchSuggestion>
) : SearchLandingState()
