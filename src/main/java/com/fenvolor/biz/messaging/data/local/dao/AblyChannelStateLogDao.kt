package com.fenvolor.biz.messaging.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvolor.biz.messaging.data.local.entity.AblyChannelStateLogEntity

/**
 * A DAO for accessing and making changes to the [AblyChannelStateLogEntity] table.
 *
 */
@Dao
internal abstract class AblyChannelStateLogDao: BaseDao<AblyChannelStateLogEntity>() {

    /**
     * Returns every row in no set order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM AblyChannelStateLogEntity")
    abstract suspend fun getAll(): List<AblyChannelStateLogEntity>
}
