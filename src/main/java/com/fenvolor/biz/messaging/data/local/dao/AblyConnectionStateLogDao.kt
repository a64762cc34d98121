package com.fenvolor.biz.messaging.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvolor.biz.messaging.data.local.entity.AblyConnectionStateLogEntity

/**
 * A DAO for accessing and making changes to the [AblyConnectionStateLogEntity] table.
 *
 */
@Dao
internal abstract class AblyConnectionStateLogDao : BaseDao<AblyConnectionStateLogEntity>() {

    /**
     * Returns every row in no set order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM AblyConnectionStateLogEntity")
    abstract suspend fun getAll(): List<AblyConnectionStateLogEntity>
}
