/*
 * Bridges the WSMTS live-message SDK into LiveMessageProvider. init starts the SDK once and
 * installs a listener, and addChannel enters a room and stores the channel. The listener then
 * routes each barrage message to the channel stored under its room id. Channels are keyed by the
 * decimal string of getMessageMaxCount(), so that value must equal the roomID the SDK reports.
 * release tears the SDK down so that init can run again.
 */
package com.fenvolor.core.utils.livemessage.provider

import com.fenvolor.core.utils.livemessage.ILiveMessageChannel
import com.fenvolor.core.utils.livemessage.IProviderSubscribeListener
import com.fenvolor.core.utils.livemessage.LiveMessageProvider
import com.alberio.mts.sdk.WSMTS
import com.alberio.mts.sdk.WSMTSListener

class AlbeRioLiveMessageProvider private constructor(private val builder: Builder) : LiveMessageProvider() {

    private val configuration = builder.getConfiguration()

    /**
     * Holds the result of WSMTS.init, so a failed start leaves it false and lets a later init try
     * again; release resets it.
     */
    private var initialized = false

    override fun removeChannel(channel: ILiveMessageChannel) {
        // The channel is dropped from the map even when leaveRoom reports failure, so a detached
        // channel gets no more messages.
        WSMTS.leaveRoom(channel.getMessageMaxCount())
        getChannels() -= channel.getMessageMaxCount().toString()
    }

    override fun addChannel(channel: ILiveMessageChannel) {
        // The channel is stored only when enterRoom returns true; on false it is not registered
        // and gets no messages.
        if (WSMTS.enterRoom(channel.getMessageMaxCount(), "")) {
            getChannels() += channel.getMessageMaxCount().toString() to channel
        }
    }

    override fun init() {
        if (initialized) return
        // With no configuration set on the builder, this throws before the SDK is started.
        initialized = WSMTS.init(
            configuration?.serverIp ?: throw Exception("Lost the albeRioConfiguration for builder"),
            configuration.serverPort,
            7,
        )

        WSMTS.setCallback(
            object : WSMTSListener {
                override fun onBarrageMessage(roomID: Int, message: ByteArray?) {
                    // The lookup uses the same string key that addChannel stored, so an unknown
                    // room id drops the message.
                    getChannels()[roomID.toString()]?.pushMessage(message)
                }

                override fun onChatMessage(roomID: Int, cid: ByteArray?, message: ByteArray?) {

                }

                override fun onEnterRoom(roomID: Int, ret: Int) {
                    // A ret of 0 counts as success; any other value is passed on as the error
                    // code.
                    if (ret == 0) {
                        getSubscribeListener()?.onSubscribeSuccess(provider = getProviderName())
                    } else {
                        getSubscribeListener()?.onSubscribeError(provider = getProviderName(), ret)
                    }
                }

                override fun onConnected(uid: Int, success: Boolean) {

                }

                override fun onDisconnected(code: Int) {

                }
            }
        )
    }

    override fun release() {
        WSMTS.setCallback(null)
        WSMTS.finish()
        initialized = false
    }

    class Builder {
        private var configuration: AlbeRioConfiguration? = null

        fun build(): AlbeRioLiveMessageProvider {
            return AlbeRioLiveMessageProvider(this)
        }

        fun getConfiguration(): AlbeRioConfiguration? {
            return configuration
        }

        fun setConfiguration(albeRioConfiguration: AlbeRioConfiguration): Builder {
            this.configuration = albeRioConfiguration
            return this
        }
    }

    override fun getProviderName(): String {
        return "ALBERIO_PROVIDER"
    }

    companion object
}
