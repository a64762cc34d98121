/*
 * Stores Matomo packets in a repository and sends them from one background coroutine that collects
 * the repository's packet stream. sendPacket makes sure the collector is running, then saves the
 * packet. The collector passes each stored packet to the inherited d() and deletes it once d()
 * returns true. status is told before and after each attempt, and lastPacketId carries the last
 * sent id across emissions.
 */
package com.fenvolor.core.logevent.matomo

import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.interfaces.IEventSender
import com.fenvolor.core.logevent.model.PacketWrapper
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import com.fenvolor.core.logevent.utils.IEventStatus
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.matomo.sdk.dispatcher.DefaultPacketSender
import org.matomo.sdk.dispatcher.Packet

class MatomoEventSender constructor(
    private val repository: IEventPacketRepository,
    private val status: IEventStatus?
) : DefaultPacketSender(), IEventSender {


    /**
     * The collector coroutine; startSendEvent reads it to decide whether to launch another.
     */
    private var job: Job? = null
    /**
     * Starts at -1 until the first successful send.
     */
    private var lastPacketId: Int = -1

    private fun startSendEvent() {
        // Only one collector coroutine runs at a time; later calls return here while it is active.
        if (job?.isActive == true) {
            return
        }
        job = GlobalScope.launch(Dispatchers.IO) {
            try {
                repository.observePackets()?.let { packets ->
                    // Failures while collecting are swallowed and end the collection
                    runCatching {
                        packets.collect { packetWrapper ->
                            if (packetWrapper !is PacketWrapper) return@collect
                            // Turns the "requests" string in b() into a parsed JSONArray before
                            // sending.
                            packetWrapper.packet?.b()?.optString("requests")?.let {
                                packetWrapper.packet?.b()?.put("requests", JSONArray(it))
                            }
                            // A null or zero a() means the packet is deleted without being sent.
                            if ((packetWrapper.packet?.a() ?: 0) == 0) {
                                repository.deletePacketById(packetWrapper.id)
                                return@collect
                            }
                            // If the id just sent comes back again, it is only resent when the
                            // repository still reports it present.
                            if (lastPacketId == packetWrapper.id) {
                                val isExist = repository.isExistById(packetWrapper.id)
                                if (isExist <= 0) return@collect
                            }
                            status?.onComplete()
                            // Only a true result deletes the packet and updates lastPacketId.
                            val result = super.d(packetWrapper.packet)
                            if (result) {
                                repository.deletePacketById(packetWrapper.id)
                                lastPacketId = packetWrapper.id
                            }
                            // Called with the outcome on both success and failure.
                            status?.onResult(result, packetWrapper.urls)
                        }
                    }
                }
            } catch (e: Exception) {
                // Once the job has ended, the next startSendEvent call starts collection again.
                LogDog.instance.warn("crash in startSendEvent : $e")
            }
        }
    }

    override fun sendPacket(packet: Packet?) {
        startSendEvent()
        if (LogEvent.initialized) {
            // Blocks the caller until the packet is saved.
            runBlocking { repository.savePacket(packet) }
        } else {
            // Returns without waiting for the save.
            GlobalScope.launch(Dispatchers.IO) { repository.savePacket(packet) }
        }
    }
}
