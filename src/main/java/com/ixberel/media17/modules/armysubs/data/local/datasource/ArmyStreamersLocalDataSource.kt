/*
 * Reads and replaces the locally stored streamer list. The DAO is taken once from the database so
 * that replacement can run inside one Room transaction.
 */
package com.ixberel.media17.modules.armysubs.data.local.datasource

import androidx.room.withTransaction
import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity

class ArmyStreamersLocalDataSource(
    private val database: ArmyPurchaseDatabase
) {

    private val streamerDao = database.armyStreamerDao()

    suspend fun getStreamers(): List<ArmyStreamerEntity> = streamerDao.loadAllStreamers()

    suspend fun replaceStreamers(streamers: List<ArmyStreamerEntity>) {
        // Delete and insert commit together, so readers never see the emptied table, and a failed
        // insert also undoes the delete.
        database.withTransaction {
            streamerDao.deleteAllStreamers()
            streamerDao.insertAll(streamers)
        }
    }

    suspend fun clear() {
        streamerDao.deleteAllStreamers()
    }
}
