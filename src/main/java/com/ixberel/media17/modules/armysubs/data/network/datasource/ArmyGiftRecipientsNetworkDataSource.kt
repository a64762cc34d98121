/*
 * Wraps the service's gift-receiver query, passing the stream id, count, cursor and nullable
 * keyword straight through.
 */
package com.ixberel.media17.modules.armysubs.data.network.datasource

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyGiftRecipients

class ArmyGiftRecipientsNetworkDataSource(
    private val backend: OneSevenLiveService,
) {
    suspend fun loadArmyGiftRecipients(streamId: String, count: Int, cursor: String, keyword: String?): NetworkArmyGiftRecipients = backend.armyGiftRecipients(streamId, count, cursor, keyword)
}
