/*
 * Gives paged, read-only access to stored gift recipients and a way to delete them all, passing
 * both calls straight to the DAO.
 */
package com.ixberel.media17.modules.armysubs.data.local.datasource

import androidx.paging.DataSource
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientEntity

class ArmyGiftRecipientsLocalDataSource(
    private val dao: ArmyGiftRecipientDao
) {

    /**
     * Callers get a factory, so the paging library can build a fresh source whenever the data
     * changes.
     */
    fun getRecipientFactory(): DataSource.Factory<Int, ArmyGiftRecipientEntity> =
        dao.pagedRecipients()

    suspend fun clear() {
        dao.deleteAllRecipients()
    }
}
