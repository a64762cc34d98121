/*
 * Streamer identity fields, all nullable; userID alone can be reassigned.
 */
package com.ixberel.media17.model.pubnub

data class StreamerInfoPubnub(
    var userID: String? = null,
    val displayName: String? = null,
    val picture: String? = null,
    val openID: String? = null
)
