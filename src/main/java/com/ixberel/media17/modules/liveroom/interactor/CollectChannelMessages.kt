/*
 * Feeds each JSON message from the channel to the interactor through MessageCollector, and
 * swallows any exception that stops collection.
 */
package com.ixberel.media17.modules.liveroom.interactor

import com.fenvolor.core.utils.livemessage.LiveMessageChannel
import org.json.JSONObject

internal suspend fun LiveRoomMessageInteractor.collectChannelMessages(
    channel: LiveMessageChannel<JSONObject>,
) {
    runCatching {
        channel
            .getMessages()
            .collect(MessageCollector(this))
    }
}
