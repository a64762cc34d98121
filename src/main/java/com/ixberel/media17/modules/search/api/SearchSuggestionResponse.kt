/*
 * Gson model of the suggestion reply, in which each suggested keyword carries an Int type
 * alongside its text.
 */
package com.ixberel.media17.modules.search.api

import com.google.gson.annotations.SerializedName

class SearchSuggestionResponse(
    @SerializedName("suggestions")
    val suggestions: List<KeywordSuggestion>
) {
    class KeywordSuggestion(
        @SerializedName("keyword")
        val keyword: String,
        @SerializedName("type")
        val type: Int
    )
}
