/*
 * Pairs a bid price string with optional streamer details, both defaulted.
 */
package com.ixberel.media17.model.pubnub

data class GuardianInfoPubnub(
      val bidPrice: String="",
      val streamer: StreamerInfoPubnub?=null
)
