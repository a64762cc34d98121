/*
 * Loads streamers from the network, either by search query or as a user's followees, and stores
 * them in the local cache. Each refresh replaces what the cache held before and then returns the
 * cached rows as external models. Both refresh methods write to the same local store, so whichever
 * runs last decides its contents. clearStreamers empties that store.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyStreamersLocalDataSource
import com.ixberel.media17.modules.armysubs.data.model.ArmyStreamer
import com.ixberel.media17.modules.armysubs.data.model.asEntity
import com.ixberel.media17.modules.armysubs.data.model.asExternalModel
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyStreamersNetworkDataSource
import com.ixberel.media17.modules.armysubs.data.network.datasource.FolloweesNetworkDataSource
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent

class ArmyStreamersRepository(
    private val localDataSource: ArmyStreamersLocalDataSource,
    private val networkDataSource: ArmyStreamersNetworkDataSource,
    private val followeesNetworkDataSource: FolloweesNetworkDataSource,
) : ArmyPurchaseKoinComponent {
    suspend fun clearStreamers() {
        localDataSource.clear()
    }

    /**
     * The result is read back from the local store after the replace, not taken from the network
     * list, so callers get exactly what was cached.
     */
    suspend fun refreshStreamers(q: String):List<ArmyStreamer>{
        val streamers = networkDataSource.loadArmyStreamers(query = q)
        // Cache the fetched streamers locally, keeping their order as the index
        localDataSource.replaceStreamers(
            streamers.mapIndexed { index, str ->
                str.asEntity(index)
            }
        )
        return localDataSource.getStreamers().map {
            it.asExternalModel()
        }

    }



    suspend fun refreshRecommendedStreamers(q: String):List<ArmyStreamer>{
        // q is passed as the user id, and the request asks for at most 100 followees.
        val followeesResponse = followeesNetworkDataSource.loadFollowees(userId = q, count = 100)
        val streamers = followeesResponse.followees

        // Cache the followees as streamers, keeping their order as the index
        localDataSource.replaceStreamers(
            streamers.mapIndexed { index, str ->
                str.asEntity(index)
            }
        )
        // As in refreshStreamers, the return value is whatever the local store holds after the
        // replace.
        return localDataSource.getStreamers().map {
            it.asExternalModel()
        }

    }
}
