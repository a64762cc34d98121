/*
 * Loads gift recipients for one stream and optional keyword from the network into the local table
 * when a paged list reaches its ends. Fetches run in the supplied scope, each asks for up to 100
 * viewers, maps them to entities and upserts them, and the shared cursor carries one response's
 * position into the next request.
 */
package com.ixberel.media17.modules.armysubs.data.mediator

import androidx.paging.PagedList
import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao
import com.ixberel.media17.modules.armysubs.data.model.asEntity
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyGiftRecipientsNetworkDataSource
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyGiftRecipientUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArmyGiftRecipientsBoundaryCallback constructor(
    private val streamId: String,
    private val keyword: String?,
    database: ArmyPurchaseDatabase,
    private val networkDataSource: ArmyGiftRecipientsNetworkDataSource,
    private val scope: CoroutineScope
) : PagedList.BoundaryCallback<ArmyGiftRecipientUiState>() {

    private val recipientDao: ArmyGiftRecipientDao = database.armyGiftRecipientDao()

    /**
     * Blank until a page arrives; an empty cursor from the server stops further end-of-list
     * fetches.
     */
    private var cursor: String = ""

    override fun onZeroItemsLoaded() {
        scope.launch {
            fetchRecipients(cursor = "")
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: ArmyGiftRecipientUiState) {
        scope.launch {
            // Skips the request when no cursor is held, either before the first page or after a
            // response with an empty cursor.
            if (cursor.isNotEmpty()) {
                fetchRecipients(cursor = cursor)
            }
        }
    }

    private suspend fun fetchRecipients(cursor: String) {
        val pages = networkDataSource.loadArmyGiftRecipients(
            streamId = streamId,
            count = 100,
            cursor = cursor,
            keyword = keyword
        )
        // The index is the position within this response only, so each page restarts at 0.
        val recipientEntity =
            pages.viewers.mapIndexed { index, recipient -> recipient.asEntity(streamId, index) }

        this.cursor = pages.cursor
        recipientDao.upsertAll(recipientEntity)
    }

    interface Factory {

        fun create(
            streamId: String,
            keyword: String?,
            scope: CoroutineScope
        ): ArmyGiftRecipientsBoundaryCallback
    }
}
