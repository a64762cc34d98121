/*
 * DAO over gift recipient rows, typed on BaseDao for that entity, giving a paged read and a full
 * clear.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query

import com.fenvolor.biz.messaging.data.local.dao.BaseDao
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientEntity

@Dao
abstract class ArmyGiftRecipientDao : BaseDao<ArmyGiftRecipientEntity>() {

    /**
     * Ordering by nextRequestPage keeps rows from earlier fetched pages first; Room invalidates
     * the DataSource whenever the table changes.
     */
    @Query("SELECT * FROM ArmyGiftRecipientEntity ORDER BY nextRequestPage ASC")
    abstract fun pagedRecipients(): DataSource.Factory<Int, ArmyGiftRecipientEntity>

    /**
     * Clears the whole table, for example before reloading recipients from the first page.
     */
    @Query("DELETE FROM ArmyGiftRecipientEntity")
    abstract suspend fun deleteAllRecipients()
}
