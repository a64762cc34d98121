/*
 * PubNub channel that hands a PubnubLiveMessageProcessor and the message cap to
 * LiveMessageChannel. It keeps its own copy of the cap to return from getMessageMaxCount, and
 * reports the URL set through setChannelUrl as its channel type.
 */
package com.ixberel.media17.modules.livemessageevent

import com.fenvolor.core.utils.livemessage.LiveMessageChannel
import org.json.JSONObject

class PubnubLiveMessageChannel(messageMaxCount: Int) : LiveMessageChannel<JSONObject>(PubnubLiveMessageProcessor(), messageMaxCount) {

    private val maxMessageCount = messageMaxCount
    private var channelGroupUrl = ""
    internal var channelUrl = ""

    fun setChannelUrl(channelUrl: String) {
        this.channelUrl = channelUrl
    }

    override fun getChannelId(): String {
        return channelGroupUrl
    }

    override fun getChannelType(): String {
        return channelUrl
    }

    override fun getMessageMaxCount(): Int {
        return maxMessageCount
    }
}
