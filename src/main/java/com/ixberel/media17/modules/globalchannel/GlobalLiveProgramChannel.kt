/*
 * Listens on the prefixed global live-program channel and turns its messages into stream-end or
 * stream-info-change events for every registered observer. Any other message type, and a null
 * message, is dropped.
 */
package com.ixberel.media17.modules.globalchannel

import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import com.ixberel.media17.Constants
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition.PubnubType
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamEnd
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamInfoChange
import org.json.JSONObject

class GlobalLiveProgramChannel(liveMessageClient: ILiveMessageClient) : BaseGlobalChannel(liveMessageClient) {
    override val channelName: String get() = Constants.getPubnubChannelWithPrefix("media17.globalLiveProgram")

    override fun handleMessage(message: JSONObject?) {
        if (message == null) return
        val pubnubType = parsePubnubType(message)
        val messageModel: LiveMessageModel = when (pubnubType) {
            // Both branches hand out a shared single instance with no payload, so the version flag
            // written below holds whatever the latest message of that type set.
            PubnubType.LIVE_STREAM_END -> LiveStreamEnd
            PubnubType.LIVE_STREAM_INFO_CHANGE -> LiveStreamInfoChange
            else -> return
        }
        messageModel.supportCurrentVersion = isVersionSupported(message)
        // Observers whose get() returns null are skipped.
        observers.forEach { it.get()?.onMessage(messageModel) }
    }
}
