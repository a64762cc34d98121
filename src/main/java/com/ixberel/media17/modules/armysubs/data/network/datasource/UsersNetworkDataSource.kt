/*
 * Loads one user's info by passing the user id to the service and returning the parsed
 * NetworkUser.
 */
package com.ixberel.media17.modules.armysubs.data.network.datasource

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkUser

class UsersNetworkDataSource(
    private val backend: OneSevenLiveService,
) {
    suspend fun loadUser(userId: String): NetworkUser = backend.user(userId)
}
