/*
 * Payload of stream ID, closer and reason; every field defaults to null.
 */
package com.ixberel.media17.model.pubnub

data class EndStreamMsgPubnub(
    val streamID: String? = null,
    val closeBy: String? = null,
    var reason: String? = null
)
