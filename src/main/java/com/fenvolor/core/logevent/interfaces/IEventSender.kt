/*
 * Declares one operation for passing a Matomo packet, which may be null, to a sender.
 */
package com.fenvolor.core.logevent.interfaces

import org.matomo.sdk.dispatcher.Packet

interface IEventSender {

    fun sendPacket(packet: Packet?)
}
