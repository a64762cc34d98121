/*
 * Turns global announcement messages into the shared GlobalAnnouncement model, marks whether this
 * client version supports it, and passes it to each observer still referenced.
 */
package com.ixberel.media17.modules.globalchannel

import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import com.ixberel.media17.Constants
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition
import com.ixberel.media17.modules.liveroom.model.dto.GlobalAnnouncement
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import org.json.JSONObject

class GlobalAnnouncementChannel(
    liveMessageClient: ILiveMessageClient
) : BaseGlobalChannel(liveMessageClient) {

    override val channelName: String
        get() = Constants.getPubnubChannelWithPrefix("media17.globalUpdateAnnouncement")

    override fun handleMessage(data: JSONObject?) {
        val type = data?.let {  parsePubnubType(data) } ?: return
        // Only GLOBAL_ANNOUNCEMENT yields a model; other types are ignored, and a null message
        // returns at once.
        val model: LiveMessageModel? = when(type) {
            PnbnubTypeDefinition.PubnubType.GLOBAL_ANNOUNCEMENT -> {
                GlobalAnnouncement
            }

            else -> null
        }
        model?.let {
            it.supportCurrentVersion = isVersionSupported(data)
            // The same instance is updated and sent for every message. The base class calls this
            // under the observers lock, so the list cannot change during the loop, and cleared
            // references are skipped.
            observers.forEach {item-> item.get()?.onMessage(model) }
        }
    }
}
