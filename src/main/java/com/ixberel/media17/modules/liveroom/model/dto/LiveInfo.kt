/*
 * Wraps live stream info as one kind of live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveInfoPubnub

data class LiveInfo(val liveInfoPubnub: LiveInfoPubnub) :
    LiveMessageModel()
