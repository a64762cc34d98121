/*
 * Wraps one ReactMsgPubnub value as a LiveMessageModel subtype, with equality based on that value.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.ReactMsgPubnub

data class StreamReactComment(
    val liveReactMsgPubnub: ReactMsgPubnub
) : LiveMessageModel()
