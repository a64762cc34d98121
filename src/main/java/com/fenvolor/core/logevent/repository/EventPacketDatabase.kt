/*
 * Room database holding only the PacketWrapper table; changing that entity's schema requires
 * raising the version.
 */
package com.fenvolor.core.logevent.repository

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fenvolor.core.logevent.model.PacketWrapper
import com.fenvolor.core.logevent.model.dao.EventPacketDao

@Database(
    entities = [PacketWrapper::class],
    version = 3,
)
internal abstract class EventPacketDatabase : RoomDatabase() {
    /**
     * The return type is nullable, so callers reach the DAO through safe calls.
     */
    abstract fun getEventPacketDao(): EventPacketDao?
}
