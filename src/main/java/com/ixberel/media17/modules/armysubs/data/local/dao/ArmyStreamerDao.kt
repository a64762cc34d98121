/*
 * DAO over streamer rows that reads or clears the whole table at once.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao

import androidx.room.Dao
import androidx.room.Query

import com.fenvolor.biz.messaging.data.local.dao.BaseDao
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity

@Dao
abstract class ArmyStreamerDao : BaseDao<ArmyStreamerEntity>() {

    /**
     * Loads every row in one suspend call; gives an empty list, not null, when the table is empty.
     */
    @Query("SELECT * FROM ArmyStreamerEntity")
    abstract suspend fun loadAllStreamers(): List<ArmyStreamerEntity>

    @Query("DELETE FROM ArmyStreamerEntity")
    abstract suspend fun deleteAllStreamers()
}
