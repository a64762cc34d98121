/*
 * Receives PubNub subscription events for one chat room channel and feeds incoming chat messages
 * into the owning ChatRoomFragment. For each message it may post a scroll-to-latest runnable, then
 * unpacks the payload (gzip-decoded when that yields text, raw otherwise), parses it as JSON into
 * a ChatMsgModel and hands it to the fragment, and finally may post a scroll-to-bottom runnable on
 * the fragment's handler. Connection status events are logged, and unexpected disconnects or
 * timeouts trigger a reconnect. The other event callbacks do nothing.
 */
package com.ixberel.media17.fragment.chatroom

import android.text.TextUtils
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.pubnub.ChatMsgModel
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult

/**
 * The scroll runnables are built with this listener and reach the fragment through the internal
 * property; channelName appears only in the status log lines.
 */
class ChatRoomPubNubListener(internal val fragment: ChatRoomFragment, private val channelName: String) :
    SubscribeCallback() {
    override fun presence(pubnub: PubNub, presence: PNPresenceEventResult) {

    }

    override fun message(pubnub: PubNub, message: PNMessageResult) {
        if (message != null && message.channel != null) {
            LogDog.instance.info("[pubnub message] message :" + message.message)
            try {
                if (fragment.messageList != null && fragment.layoutManager != null) {
                    // This check runs before the new message is added: with 10 messages, a last
                    // fully visible position of 9 posts nothing, while 7 (or -1 when no item is
                    // fully visible) posts a scroll to the latest item.
                    if (fragment.layoutManager.findLastCompletelyVisibleItemPosition() != fragment.messages.size - 1) {
                        fragment.handler.post(ScrollToLatestMessageRunnable(this))
                    }
                }

                // Gzip decoding is tried on every payload; an empty result means it produced
                // nothing usable, so the raw message text is parsed instead.
                val encodedString = AppLogic.getInstance().decodeGzipData(message.message.toString())
                var messageString = ""
                if (TextUtils.isEmpty(encodedString)) {
                    messageString = message.message.toString()
                } else {
                    messageString = encodedString
                }

                // A payload that is not valid ChatMsgModel JSON throws here and lands in the
                // catch, so that message is dropped and only logged.
                val msgModel = Gson().fromJson(messageString, ChatMsgModel::class.java)
                fragment.convertAndAddMessage(msgModel, message.timetoken, true, 0)

                // scrollToBottom is read after convertAndAddMessage returns, and the scroll itself
                // is deferred to the fragment's handler.
                if (fragment.scrollToBottom) {
                    fragment.handler.post(ScrollToBottomRunnable(this))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Only the connected, unexpected-disconnect and timeout categories get their own handling;
     * every other category, including ones that are not failures, is logged under the Error label
     * with its errorData.
     */
    override fun status(pubnub: PubNub, status: PNStatus) {
        if (status.category === PNStatusCategory.PNConnectedCategory) {
            if (pubnub != null) {
                LogDog.instance.info("[PubNub SUBSCRIBE] Connected : $channelName")
            }

        } else if (status.category === PNStatusCategory.PNUnexpectedDisconnectCategory) {
            // Reconnect is requested directly from the callback for both a dropped connection and
            // a timeout; no retry count or delay is kept here.
            pubnub!!.reconnect()
            LogDog.instance.info("[PubNub SUBSCRIBE] UnexpectedDisconnect : $channelName : Reconnecting... ")
        } else if (status.category === PNStatusCategory.PNTimeoutCategory) {
            pubnub!!.reconnect()
            LogDog.instance.info("[PubNub SUBSCRIBE] Timeout : $channelName : Reconnecting... ")
        } else {
            LogDog.instance.info("[PubNub SUBSCRIBE] Error : $channelName : status : ${status.errorData}")
        }
    }

    /**
     * These overrides, like presence, are empty, so file, membership, message-action, signal and
     * metadata events are dropped.
     */
    override fun file(pubnub: PubNub, objectEvent: PNFileEventResult) {
    }

    override fun membership(pubnub: PubNub, objectEvent: PNMembershipResult) {
    }

    override fun messageAction(pubnub: PubNub, objectEvent: PNMessageActionResult) {
    }

    override fun signal(pubnub: PubNub, objectEvent: PNSignalResult) {
    }

    override fun uuid(pubnub: PubNub, objectEvent: PNUUIDMetadataResult) {
    }

    override fun channel(pubnub: PubNub, objectEvent: PNChannelMetadataResult) {
    }
}
