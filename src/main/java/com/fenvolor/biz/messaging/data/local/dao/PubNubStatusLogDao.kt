package com.fenvolor.biz.messaging.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvolor.biz.messaging.data.local.entity.PubNubStatusLogEntity

/**
 * A DAO for accessing and making changes to the [PubNubStatusLogEntity] table.
 *
 */

@Dao
internal abstract class PubNubStatusLogDao: BaseDao<PubNubStatusLogEntity>() {

    /**
     * Returns every row in no set order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM PubNubStatusLogEntity")
    abstract suspend fun getAll(): List<PubNubStatusLogEntity>
}
