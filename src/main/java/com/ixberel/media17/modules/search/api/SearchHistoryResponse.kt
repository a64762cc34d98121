/*
 * Gson model of the history reply, where each entry pairs a record id with its keyword.
 */
package com.ixberel.media17.modules.search.api

import com.google.gson.annotations.SerializedName

class SearchHistoryResponse(
    @SerializedName("histories")
    val histories: List<SearchKeyword>,
) {
    class SearchKeyword(
        @SerializedName("id")
        val id: String,
        @SerializedName("keyword")
        val keyword: String,
    )
}
