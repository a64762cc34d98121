/*
 * Describes one live stream found by search; hashtags default to an empty list.
 */
package com.ixberel.media17.modules.search.model

data class SearchedLive(
        val liveStreamId: Int,
        val userId: String,
        val userName: String,
        val thumbnail: String,
        val hashtags: List<String> = emptyList()
)
