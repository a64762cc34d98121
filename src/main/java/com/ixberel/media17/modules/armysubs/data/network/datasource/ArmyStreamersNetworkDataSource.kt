/*
 * Runs army streamer searches through the service with a fixed result count.
 */
package com.ixberel.media17.modules.armysubs.data.network.datasource

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyStreamer

class ArmyStreamersNetworkDataSource(
    private val backend: OneSevenLiveService,
) {
    /**
     * Always requests ArmyStreamersCount (100) results, and callers cannot change this.
     */
    suspend fun loadArmyStreamers(query: String): List<NetworkArmyStreamer> = backend.armyStreamers(query, count = ArmyStreamersCount)
}
