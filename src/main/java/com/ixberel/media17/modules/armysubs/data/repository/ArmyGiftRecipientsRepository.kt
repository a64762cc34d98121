/*
 * Serves locally stored gift recipients as a paging source of external models, and lets callers
 * clear that store.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import androidx.paging.DataSource
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyGiftRecipientsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.model.ArmyGiftRecipient
import com.ixberel.media17.modules.armysubs.data.model.asExternalModel

class ArmyGiftRecipientsRepository(
    private val localDataSource: ArmyGiftRecipientsLocalDataSource
) {

    /**
     * Mapping the factory converts each loaded item with asExternalModel and keeps the local
     * source's Int keys.
     */
    internal fun getRecipients(): DataSource.Factory<Int, ArmyGiftRecipient> =
        localDataSource.getRecipientFactory().map { user -> user.asExternalModel() }

    suspend fun clearRecipients() {
        localDataSource.clear()
    }
}
