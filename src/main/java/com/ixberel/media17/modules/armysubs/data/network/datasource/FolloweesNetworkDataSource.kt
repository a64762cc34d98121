/*
 * Fetches a user's followees by passing the user id and count to the service unchanged.
 */
package com.ixberel.media17.modules.armysubs.data.network.datasource

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkFollowees

class FolloweesNetworkDataSource(
    private val backend: OneSevenLiveService,
) {
    suspend fun loadFollowees(userId: String, count: Int): NetworkFollowees = backend.followees(userId, count)
}
