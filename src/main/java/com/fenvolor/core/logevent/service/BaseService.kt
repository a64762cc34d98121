/*
 * Base for event services: send passes each packet, null included, straight to the injected
 * IEventSender.
 */
package com.fenvolor.core.logevent.service

import com.fenvolor.core.logevent.interfaces.IEventSender
import org.matomo.sdk.dispatcher.Packet

abstract class BaseService(private val eventSender: IEventSender) {

    fun send(packet: Packet?) {
        eventSender.sendPacket(packet)
    }

}
