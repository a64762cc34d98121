/*
 * Gson model of one combined search reply, holding matching live streams and matching accounts,
 * each list with its own paging cursor. The nested classes map single entries, and each live entry
 * nests its own hashtags.
 */
package com.ixberel.media17.modules.search.api

import com.google.gson.annotations.SerializedName

/**
 * Both lists are nullable, so callers must handle a reply that leaves either key out.
 */
data class SearchAllResponse(
    @SerializedName("lives")
    val lives: List<StreamingResult>? = null,
    @SerializedName("accounts")
    val accounts: List<AccountResult>? = null,
    @SerializedName("liveCursor")
    val liveCursor: String = "",
    @SerializedName("accountCursor")
    val accountCursor: String = ""
) {
    /**
     * Unlike StreamingResult, liveStreamId may be null here, and isFollowing arrives as an Int
     * rather than a Boolean.
     */
    data class AccountResult(
        @SerializedName("userID")
        val userId: String,
        @SerializedName("openID")
        val openId: String,
        @SerializedName("displayName")
        private val displayName: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("picture")
        val picture: String,
        @SerializedName("liveStreamID")
        val liveStreamId: Int?,
        @SerializedName("isFollowing")
        val isFollowing: Int,
    )

    /**
     * coverPhoto is private, so thumbnail is the only image exposed, and hashtags may be null.
     */
    data class StreamingResult(
        @SerializedName("userID")
        val userId: String,
        @SerializedName("openID")
        val openId: String,
        @SerializedName("liveStreamID")
        val liveStreamId: Int,
        @SerializedName("thumbnail")
        val thumbnail: String,
        @SerializedName("coverPhoto")
        private val coverPhoto: String,
        @SerializedName("hashtags")
        val hashtags: List<HashTag>?,
    ) {
        /**
         * Only text can be read outside this class; isOfficial is private.
         */
        data class HashTag(
            @SerializedName("text")
            val text: String,
            @SerializedName("isOfficial")
            private val isOfficial: Boolean,
        )
    }
}
