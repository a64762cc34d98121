/*
 * Buffers raw byte payloads pushed by a provider and exposes them as a flow of parsed messages.
 * Bytes go into a bounded coroutine channel and are parsed by the given processor on the Default
 * dispatcher, and null results are dropped. Attaching and detaching both go through the client,
 * which records the bound provider name through setProviderName.
 */
package com.fenvolor.core.utils.livemessage

import androidx.lifecycle.MutableLiveData
import com.fenvolor.biz.messaging.aspect.MessagingLoggingAspect
import com.fenvolor.core.extension.safeSend
import com.ixberel.media17.modules.livemessageevent.AblyLiveMessageProcessor
import com.ixberel.media17.modules.livemessageevent.PubnubLiveMessageProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import org.json.JSONObject

abstract class LiveMessageChannel<T>(
    private val messageProcessor: LiveMessageProcessor<T>,
    messageMaxCount: Int
) : ILiveMessageChannel {

    /**
     * When the buffer already holds messageMaxCount items, a new push is discarded and the older
     * queued items are kept.
     */
    private val messageBuffer =
        Channel<ByteArray?>(messageMaxCount, onBufferOverflow = BufferOverflow.DROP_LATEST)
    /**
     * consumeAsFlow allows only one collection, so collecting getMessages a second time throws
     * IllegalStateException.
     */
    private val messageFlow: Flow<T> = messageBuffer.consumeAsFlow()
        .mapNotNull {
            val data = messageProcessor.parse(it)
            when {
                // A result is logged only when the processor type matches and the result is a
                // JSONObject; any other result passes through unlogged.
                messageProcessor is AblyLiveMessageProcessor && data is JSONObject -> {
                    MessagingLoggingAspect.getInstance().logReceivedAblyMessage(data)
                }

                messageProcessor is PubnubLiveMessageProcessor && data is JSONObject -> {
                    MessagingLoggingAspect.getInstance().logReceivedPubNubMessage(data)
                }
            }
            data
        }
        .flowOn(Dispatchers.Default)
    private val liveData = MutableLiveData<T>()

    private var providerName = ""

    override fun getProviderName(): String = providerName

    override fun detach(messageClient: ILiveMessageClient) {
        messageClient.detachChannel(this)
    }


    fun getMessages(): Flow<T> = messageFlow


    override fun pushMessage(bytes: ByteArray?) {
        messageBuffer.safeSend(bytes)
    }

    override fun setProviderName(name: String) {
        providerName = name
    }

    override fun attachTo(messageClient: ILiveMessageClient, providerName: String) {
        messageClient.bindChannel(this, providerName)
    }
}
