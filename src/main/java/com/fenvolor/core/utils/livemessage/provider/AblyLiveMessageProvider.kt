/*
 * Connects an Ably realtime client to the shared live-message provider contract. init builds the
 * client once from the builder's configuration. addChannel attaches and subscribes to the Ably
 * channel named by the channel type, then registers the channel, and incoming payloads are turned
 * into bytes and pushed to it. removeChannel reverses this. release closes the client on an IO
 * coroutine and clears it, so init must run again before channels reach the network.
 */
package com.fenvolor.core.utils.livemessage.provider

import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.livemessage.ILiveMessageChannel
import com.fenvolor.core.utils.livemessage.LiveMessageProvider
import com.fenvolor.core.utils.log.LogDog
import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.CompletionListener
import io.ably.lib.types.ClientOptions
import io.ably.lib.types.ErrorInfo
import io.ably.lib.types.Message

class AblyLiveMessageProvider private constructor(private val builder: Builder) : LiveMessageProvider() {

    private val configuration = builder.configuration

    /**
     * Null before init, after a failed init and after release; channel calls then only update the
     * channel map.
     */
    private var realtime : AblyRealtime? = null

    override fun getProviderName(): String = "ABLY_PROVIDER"

    override fun removeChannel(channel: ILiveMessageChannel) {
        val ablyChannel = realtime?.channels?.get(channel.getChannelType())
        ablyChannel?.detach()
        ablyChannel?.unsubscribe()
        getChannels().remove(channel.getChannelType())
    }

    override fun addChannel(channel: ILiveMessageChannel) {
        val ablyChannel = realtime?.channels?.get(channel.getChannelType())
        // The attach outcome goes to the subscribe listener, tagged with the provider name.
        ablyChannel?.attach(object : CompletionListener{
            override fun onError(reason: ErrorInfo?) {
                getSubscribeListener()?.onSubscribeError("ABLY_PROVIDER", reason)
            }

            override fun onSuccess() {
                getSubscribeListener()?.onSubscribeSuccess("ABLY_PROVIDER")
            }
        })
        ablyChannel?.subscribe {
            dispatchMessage(channel, it)
        }
        getChannels()[channel.getChannelType()] =channel
    }

    override fun init() {
        if (realtime != null) return
        // A missing configuration throws, while failures building the client are only logged and
        // leave realtime null.
        val ablyConfiguration = configuration ?: throw Exception("Lost the ablyConfiguration for builder")
        try {
            val clientOptions = ClientOptions(ablyConfiguration.ablyKey).apply {
                fallbackHosts = ablyConfiguration.ablyFallbackHosts
                environment = ablyConfiguration.ablyEnvironment
                logLevel = ablyConfiguration.logLevel
            }
            realtime = AblyRealtime(clientOptions)

        }catch (throwable : Exception){
            LogDog.logThrowable(throwable)
        }
    }

    override fun release() {
        // Captured before the field is cleared so the coroutine closes this instance and not one
        // built by a later init.
        val ablyRealtime = realtime
        CoroutineExecutor.launchIO {
            ablyRealtime?.close()
        }
        realtime = null
    }

    companion object {
        @JvmStatic
        private fun dispatchMessage(channel: ILiveMessageChannel, message: Message) {
            val data = message.data
            when(data) {
                is ByteArray -> {
                    channel.pushMessage(data)
                }
                is String -> {
                    channel.pushMessage(data.toByteArray())
                }
            }
        }
    }

    class Builder {

        var configuration : AblyConfiguration? = null
            private set

        fun setConfiguration(ablyConfiguration: AblyConfiguration) : Builder {
            configuration = ablyConfiguration
            return this
        }

        fun build() = AblyLiveMessageProvider(this)
    }
}
