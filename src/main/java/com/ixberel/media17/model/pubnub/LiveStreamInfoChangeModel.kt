/*
 * Carries a stream's ID and duration on info change; duration defaults to 0.
 */
package com.ixberel.media17.model.pubnub

data class LiveStreamInfoChangeModel (
                         val streamID: String?,
                         val duration: Int? = 0)
