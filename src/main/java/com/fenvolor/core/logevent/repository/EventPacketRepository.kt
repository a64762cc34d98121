/*
 * Stores analytics packets through the Room DAO. Saves wrap each Packet in a PacketWrapper,
 * deletes go by id, and reads stream as a Flow. A missing DAO turns each operation into a no-op, a
 * zero or a null.
 */
package com.fenvolor.core.logevent.repository

import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.model.PacketWrapper
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.matomo.sdk.dispatcher.Packet
import java.util.concurrent.Executors

internal class EventPacketRepository(
    private val database: EventPacketDatabase,
    private val dispatcher: CoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher(),
) : IEventPacketRepository {

    override suspend fun isExistById(id: Int): Int {
        // Runs in the caller's context, unlike deletes, and yields 0 when the DAO is null.
        return database.getEventPacketDao()?.countById(id) ?: return 0
    }

    override suspend fun deletePacketById(id: Int): Unit = withContext(dispatcher) {
        try {
            database.getEventPacketDao()?.deleteById(id)
        } catch (e: Exception) {
            LogDog.instance.warn("deletePacketById got exception: $e")
        }
    }

    override suspend fun savePacket(packet: Packet?) {
        // Once LogEvent is initialized, the insert runs in the caller's context; before that, it
        // moves onto the dispatcher.
        if (LogEvent.initialized) {
            insertPacket(packet)
        } else withContext(dispatcher) {
            insertPacket(packet)
        }
    }

    override fun observePackets(): Flow<PacketWrapper>? {
        return database.getEventPacketDao()?.getAll()
    }

    private suspend fun insertPacket(packet: Packet?) {
        // Null packets are dropped without logging.
        packet ?: return
        try {
            database.getEventPacketDao()?.insert(PacketWrapper(packet = packet))
        } catch (e: Exception) {
            LogDog.instance.warn("savePacket got exception: $e")
        }
    }
}
