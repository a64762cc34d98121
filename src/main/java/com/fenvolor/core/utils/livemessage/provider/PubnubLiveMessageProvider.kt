/*
 * Connects a PubNub client to the shared live-message provider contract. init creates the client
 * once and installs one listener. That listener turns connection status into subscribe success or
 * error callbacks and routes each incoming message to a registered channel. A channel's id is used
 * as a PubNub channel group and its type as a plain channel; each non-empty one is subscribed and
 * becomes a key in the shared channel map. release destroys the client, after which init can build
 * a new one.
 */
package com.fenvolor.core.utils.livemessage.provider

import com.fenvolor.core.utils.livemessage.ILiveMessageChannel
import com.fenvolor.core.utils.livemessage.LiveMessageProvider
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNReconnectionPolicy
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
 * Unlike the Ably provider, the constructor is public, so an instance can be made without calling
 * the builder's build.
 */
class PubnubLiveMessageProvider(private val builder: Builder) : LiveMessageProvider() {

    /**
     * Null before init and after release; subscribe and unsubscribe calls are skipped while it is
     * null, but the channel map is still updated.
     */
    private var pubnub : PubNub? = null

    private val configuration = builder.configuration

    companion object {}

    override fun getProviderName(): String = "PUBNUB_PROVIDER"

    /**
     * An empty id or type skips that half; when both are set, the group and the channel are
     * unsubscribed in two separate requests and both keys are removed.
     */
    override fun removeChannel(channel: ILiveMessageChannel) {
        if (channel.getChannelId().isNotEmpty()) {
            pubnub?.unsubscribe()?.channelGroups(arrayListOf(channel.getChannelId()))?.execute()
            getChannels().remove(channel.getChannelId())
        }

        if (channel.getChannelType().isNotEmpty()) {
            pubnub?.unsubscribe()?.channels(arrayListOf(channel.getChannelType()))?.execute()
            getChannels().remove(channel.getChannelType())
        }
    }

    override fun addChannel(channel: ILiveMessageChannel) {
        if (channel.getChannelId().isNotEmpty()) {
            // Groups are subscribed with presence; plain channels below are not.
            pubnub?.subscribe()
                ?.channelGroups(arrayListOf(channel.getChannelId()))
                ?.withPresence()
                ?.execute()
            // The same channel object can sit under two keys, its id and its type.
            getChannels()[channel.getChannelId()] = channel
        }

        if (channel.getChannelType().isNotEmpty()) {
            pubnub?.subscribe()
                ?.channels(arrayListOf(channel.getChannelType()))
                ?.execute()
            getChannels()[channel.getChannelType()] = channel
        }
    }

    override fun init() {
        if (pubnub != null) return
        val pubNubConfiguration = configuration ?: throw Exception("Lost the pubnubConfiguration for builder")
        // The local name shadows the field; from here configuration is the PubNub client
        // configuration, not the stored PubnubConfiguration.
        val configuration = PNConfiguration(UserId(pubNubConfiguration.uuid))
        configuration.subscribeKey = pubNubConfiguration.subscribeKey
        configuration.authKey = pubNubConfiguration.authKey
        configuration.reconnectionPolicy = PNReconnectionPolicy.LINEAR
        configuration.subscribeTimeout = pubNubConfiguration.subscribeTimeout
        configuration.origin = pubNubConfiguration.origin
        // Requests use TLS and leave events are suppressed; the presence timeout is set to 300
        // with a custom interval of 0.
        configuration.isSecure = true
        configuration.isSuppressLeaveEvents = true
        configuration.setPresenceTimeoutWithCustomInterval(300, 0)
        pubnub = PubNub(configuration)
        pubnub?.addListener(object : SubscribeCallback() {
            override fun status(pubnub: PubNub, pnStatus: PNStatus) {
                // A status with no category triggers no callback.
                pnStatus.category?.let {
                    // Only a connected status counts as success; every other category is reported
                    // as an error.
                    when (it) {
                        PNStatusCategory.PNConnectedCategory -> {
                            getSubscribeListener()?.onSubscribeSuccess("PUBNUB_PROVIDER")
                        }

                        PNStatusCategory.PNTimeoutCategory,
                        PNStatusCategory.PNUnexpectedDisconnectCategory -> {
                            // Reconnects first, then still reports the status as an error, so
                            // listeners see each timeout or unexpected disconnect.
                            pubnub.reconnect()
                            getSubscribeListener()?.onSubscribeError("PUBNUB_PROVIDER", pnStatus)
                        }

                        else -> getSubscribeListener()?.onSubscribeError("PUBNUB_PROVIDER", pnStatus)
                    }
                }
            }

            override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
                // The payload's string form is encoded as UTF-8. Messages whose subscription and
                // channel name are not keys in channels are dropped.
                val data = pnMessageResult.message.toString().toByteArray()
                (pnMessageResult.subscription?.let { getChannels()[it] }
                    ?: getChannels()[pnMessageResult.channel])?.pushMessage(data)
            }

            // Presence, signal, metadata, membership, message action and file events are accepted
            // and ignored.
            override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {

            }

            override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {

            }

            override fun uuid(pubnub: PubNub, pnUUIDMetadataResult: PNUUIDMetadataResult) {

            }

            override fun channel(
                pubnub: PubNub,
                pnChannelMetadataResult: PNChannelMetadataResult
            ) {

            }

            override fun membership(
                pubnub: PubNub,
                pnMembershipResult: PNMembershipResult
            ) {

            }

            override fun messageAction(
                pubnub: PubNub,
                pnMessageActionResult: PNMessageActionResult
            ) {

            }

            override fun file(pubnub: PubNub, pnFileEventResult: PNFileEventResult) {

            }
        })
    }

    override fun release() {
        // Destroys synchronously on the calling thread, unlike the Ably provider's background
        // close.
        pubnub?.destroy()
        pubnub = null
    }

    /**
     * If setConfiguration is never called, build still succeeds but init throws.
     */
    class Builder {

        var configuration : PubnubConfiguration? = null
            private set

        fun setConfiguration(pubnubConfiguration : PubnubConfiguration) : Builder {
            configuration = pubnubConfiguration
            return this
        }

        fun build() = PubnubLiveMessageProvider(this)
    }
}
