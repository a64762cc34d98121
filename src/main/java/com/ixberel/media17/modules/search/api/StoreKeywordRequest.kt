package com.ixberel.media17.modules.search.api

import com.google.gson.annotations.SerializedName

/**
 * Api param: keyword
 * @see [com.ixberel.media17.modules.search.api.SearchHistoryApi.storeSearchHistory]
 */
class StoreKeywordRequest(
    @SerializedName("keyword")
    private val keyword: String
)
