/*
 * Declares suspending calls that mark a new live function as seen for a user and fetch the
 * live-function notification, each returning a RepoResult.
 */
package com.ixberel.media17.modules.onboarding.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.onboarding.model.LiveBroadcastFunctionNotification

interface ILiveBroadcastNewFunctionRepository {
    suspend fun updateNewFunctionRead(userId: String, seeNewLiveFunction:Long): RepoResult<Unit>
    suspend fun getNewFunctionNotification(): RepoResult<LiveBroadcastFunctionNotification>
}
