package com.fenvolor.core.logevent.kafka

import asia.m17.api.v2.metrics.EventCounter
import asia.m17.api.v2.metrics.GenericEvent
import asia.m17.api.v2.metrics.MetricServiceGrpc
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.interfaces.IEventSender
import com.fenvolor.core.logevent.model.PacketWrapper
import com.fenvolor.core.utils.log.LogDog
import io.grpc.android.AndroidChannelBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.matomo.sdk.dispatcher.Packet
import org.matomo.sdk.tools.BuildInfo
import org.matomo.sdk.tools.DeviceHelper
import org.matomo.sdk.tools.PropertySource

/**
 * KafkaEventSender
 * ================
 *
 * This class is responsible for sending log events
 * to back-end kafka over GRPC.
 */
internal class KafkaEventSender(private val provider: IKafkaEventSenderProvider) : IEventSender {

    enum class ServiceEnvironment(val path: String) {
        PROD("api.service-prod.example"),
        STAG("api.service-stag.example")
    }

    /**
     * The blocking stub of metric service that issues requests
     * to the server and receives the responses from it.
     */
    private val stub by lazy {
        // The channel is built on the first submit, not when the sender is created.
        val channel = AndroidChannelBuilder
            .forAddress(provider.host, 443)
            .userAgent(DeviceHelper(provider.context, PropertySource(), BuildInfo()).b())
            .context(provider.context)
            .intercept(provider.interceptor)
            .build()

        MetricServiceGrpc.newBlockingStub(channel)
    }

    /**
     * The id of the last packet that has been sent
     */
    private var lastPacketId = INT_EMPTY_ID

    /**
     * The [Job] instance of [startSendEvent].
     */
    private var sendJob: Job? = null

    /**
     * Submits the json array of events synchronously
     *
     * @param array The json array
     * @param eventCount The event count
     */
    private fun submitSync(array: JSONArray, eventCount: Long) = try {
        val event = GenericEvent.newBuilder()
            .setEventCounter(EventCounter.newBuilder().setCount(eventCount).build())
            .setEventsJson(array.toString())
            .build()

        val result = stub.submitSync(event)
        LogDog.info("submitSync result is $result")
        true
    } catch (e: Exception) {
        provider.status?.onError(e)
        LogDog.logThrowable(e)
        false
    }

    private fun startSendEvent() {
        // Only one collecting job runs at a time; a new one starts once the last has ended.
        if (sendJob?.isActive == true) {
            return
        }

        sendJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // With no flow the job ends, and the next sendPacket tries again.
                val flow = provider.repository.observePackets() ?: return@launch

                // Failures while collecting are ignored
                runCatching {
                    flow.collect(object : FlowCollector<PacketWrapper?> {
                        override suspend fun emit(value: PacketWrapper?) {
                            val packetWrapper = value ?: return

                            // Packets with no events are deleted unsent and are not reported to
                            // status.
                            if (packetWrapper.eventJsonArray.length() <= 0) {
                                provider.repository.deletePacketById(packetWrapper.id)

                                return
                            }

                            // A packet with the id of the last one sent is sent again only if the
                            // repository still holds it.
                            if (lastPacketId == packetWrapper.id) {
                                if (provider.repository.isExistById(packetWrapper.id) <= 0) {
                                    return
                                }
                            }

                            // If every attempt fails, the packet stays stored and lastPacketId is
                            // unchanged; collection goes on with the next value.
                            if (!sendWithRetry(packetWrapper)) {
                                return
                            }

                            provider.repository.deletePacketById(packetWrapper.id)
                            lastPacketId = packetWrapper.id

                            provider.status?.onResponse(packetWrapper.eventJsonArray)
                        }
                    })
                }
            } catch (e : Exception) {
                LogDog.warn("crash in startSendEvent : $e")
            }
        }
    }

    override fun sendPacket(packet: Packet?) {
        startSendEvent()

        // Once LogEvent is initialized, the caller blocks until the packet is saved; before that
        // it is saved in the background.
        if (LogEvent.initialized) {
            runBlocking {
                provider.repository.savePacket(packet)
            }
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                provider.repository.savePacket(packet)
            }
        }
    }

    private suspend fun sendWithRetry(packetWrapper: PacketWrapper): Boolean {
        val array = packetWrapper.eventJsonArray
        val eventCount = provider.calcEventCount(array.length().toLong())

        // Makes 1 + maxRetry attempts; a maxRetry below 0 makes none and returns false.
        repeat(1 + provider.maxRetry) { retryCount ->
            val delayMillis = backoffDelay(retryCount.toLong())
            var succeeds = false
            delay(delayMillis)

            provider.status?.onComplete()
            succeeds = submitSync(array, eventCount)
            provider.status?.onResult(succeeds, packetWrapper.urls)

            if (succeeds) {
                return true
            }
        }

        return false
    }

    /**
     * Calculates the delay before each send attempt
     *
     * @param attempt The attempt count, usually by a loop index
     */
    private fun backoffDelay(attempt: Long): Long = when (attempt) {
        // Attempts 0, 1, 2, 3 wait 0, 1000, 3000, 5000 ms, growing by 2 s per attempt after the
        // first.
        0L -> 0L
        else -> (2L * attempt - 1) * 1000L
    }

    companion object {
        /**
         * The value to identify the empty id
         */
        const val INT_EMPTY_ID = -1
    }
}
