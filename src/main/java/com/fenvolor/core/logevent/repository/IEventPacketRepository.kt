/*
 * Contract for storing, checking, deleting and observing queued packets; isExistById returns a
 * count rather than a boolean.
 */
package com.fenvolor.core.logevent.repository

import com.fenvolor.core.logevent.model.PacketWrapper
import kotlinx.coroutines.flow.Flow
import org.matomo.sdk.dispatcher.Packet

interface IEventPacketRepository {
    suspend fun isExistById(id: Int): Int

    suspend fun deletePacketById(id: Int)

    suspend fun savePacket(packet: Packet?)

    fun observePackets(): Flow<PacketWrapper>?

}
