/*
 * Ably channel that hands an AblyLiveMessageProcessor and the message cap to LiveMessageChannel,
 * and reports the URL set through setChannelUrl as its channel type.
 */
package com.ixberel.media17.modules.livemessageevent

import com.fenvolor.core.utils.livemessage.LiveMessageChannel
import org.json.JSONObject

class AblyLiveMessageChannel(messageMaxCount: Int) : LiveMessageChannel<JSONObject>(AblyLiveMessageProcessor(), messageMaxCount) {

    internal var channelUrl = ""

    fun setChannelUrl(channelUrl: String) {
        this.channelUrl = channelUrl
    }

    /**
     * Always throws, as does getMessageMaxCount, so callers must not ask this channel for either.
     */
    override fun getChannelId(): String {
        throw Exception("The channel doesn't support [getChannelGroupUrl]")
    }

    override fun getChannelType(): String {
        return channelUrl
    }

    override fun getMessageMaxCount(): Int {
        throw Exception("The channel doesn't support [getRoomId]")
    }
}
