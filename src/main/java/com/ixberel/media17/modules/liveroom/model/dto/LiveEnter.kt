/*
 * Wraps a viewer-entered-room payload as one kind of live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveEnterPubnub

data class LiveEnter(val LiveEnterPubnub: LiveEnterPubnub) : LiveMessageModel()
