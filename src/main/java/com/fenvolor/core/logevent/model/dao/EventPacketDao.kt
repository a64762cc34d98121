/*
 * Room DAO for the eventPackets table: suspend queries count, delete and insert PacketWrapper
 * rows, while getAll streams the table as a Flow.
 */
package com.fenvolor.core.logevent.model.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.fenvolor.core.logevent.model.PacketWrapper
import kotlinx.coroutines.flow.Flow

@Dao
internal interface EventPacketDao {
    /**
     * Returns how many rows carry this id; zero means no stored packet has it.
     */
    @Query("SELECT COUNT(*) FROM eventPackets WHERE id == :id")
    suspend fun countById(id: Int): Int

    @Query("DELETE FROM eventPackets WHERE id == :id")
    suspend fun deleteById(id: Int)

    @Query("DELETE FROM eventPackets")
    suspend fun deleteAll()

    @Insert
    suspend fun insert(eventPacket: PacketWrapper)

    @Query("SELECT * FROM eventPackets")
    fun getAll(): Flow<PacketWrapper>
}
