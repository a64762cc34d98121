/*
 * Channel that hands a WansuLiveMessageProcessor and the message cap to LiveMessageChannel and
 * stores a room id. getChannelId and getChannelType always throw, and getMessageMaxCount returns
 * the stored room id.
 */
package com.ixberel.media17.modules.livemessageevent

import com.fenvolor.core.utils.livemessage.LiveMessageChannel
import org.json.JSONObject

class AlbeRioLiveMessageChannel(messageMaxCount: Int) : LiveMessageChannel<JSONObject>(WansuLiveMessageProcessor(), messageMaxCount) {

    /**
     * Stays 0 until setRoomId is called, so getMessageMaxCount returns 0 before then.
     */
    private var roomId = 0

    fun setRoomId(roomId: Int) {
        this.roomId = roomId
    }

    override fun getChannelId(): String {
        throw Exception("The channel doesn't support [getChannelGroupUrl]")
    }

    override fun getChannelType(): String {
        throw Exception("The channel doesn't support [getChannelUrl]")
    }

    override fun getMessageMaxCount(): Int {
        return roomId
    }
}
