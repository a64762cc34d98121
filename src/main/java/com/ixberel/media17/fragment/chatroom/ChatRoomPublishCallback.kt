/*
 * Logs the outcome of publishing a chat message to PubNub and does nothing else with it.
 */
package com.ixberel.media17.fragment.chatroom

import com.fenvolor.core.utils.log.LogDog
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class ChatRoomPublishCallback : PNCallback<PNPublishResult> {
    /**
     * result is nullable and is logged as-is alongside status.
     */
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        LogDog.instance.info("[publishPubnubMsg] publish result :" + result + ", status :" + status)
    }
}
