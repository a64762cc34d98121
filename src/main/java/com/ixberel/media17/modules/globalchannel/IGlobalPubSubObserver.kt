/*
 * Callback for each message delivered on a subscribed global channel.
 */
package com.ixberel.media17.modules.globalchannel

import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel

interface IGlobalPubSubObserver {
    fun onMessage(message: LiveMessageModel)
}
