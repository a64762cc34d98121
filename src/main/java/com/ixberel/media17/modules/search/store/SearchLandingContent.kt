/*
 * Landing state holding search history records; as a data class, its equality compares the list.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.modules.search.model.SearchRecord

data class SearchLandingContent(
    val history: List<SearchRecord>
) : SearchLandingState()
