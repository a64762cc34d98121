package com.fenvolor.core.logevent

import com.fenvolor.core.logevent.service.BaseService
import org.matomo.sdk.dispatcher.DefaultPacketSender
import org.matomo.sdk.dispatcher.Packet

class EventPacketSender(private val services: List<BaseService>) : DefaultPacketSender() {
    override fun send(packet: Packet?): Boolean {
        // The batched "requests" array is replaced by its string form before the services get the packet.
        packet?.postData?.optJSONArray("requests")?.also {
            packet.postData?.put("requests", it.toString())
        }
        services.forEach { it.send(packet) }
        // Returns true whatever the services do, so the dispatcher always treats the packet as
        // sent.
        return true
    }
}
