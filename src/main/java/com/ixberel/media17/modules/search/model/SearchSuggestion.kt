/*
 * Holds a suggested keyword with an integer type code that defaults to unspecified; the companion
 * defines the type values.
 */
package com.ixberel.media17.modules.search.model

/**
 * 推薦關鍵字 data class
 *
 * @param keyword String
 *
 */
data class SearchSuggestion(
    val keyword: String,
    val type: Int = SUGGESTION_TYPE_UNSPECIFIED
) {
    companion object {
        const val SUGGESTION_TYPE_UNSPECIFIED = 0
        const val SUGGESTION_TYPE_HISTORICAL = 1
    }
}
