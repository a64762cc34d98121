/*
 * Declares the suspending VOD repository contract: a follow action that reports plain success,
 * plus VOD and follow-status lookups wrapped in RepoResult.
 */
package com.ixberel.media17.modules.vodsocial.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.FollowStatus
import com.ixberel.media17.model.VodModel

interface IVodRepository {

    suspend fun followUserAction(myUID: String, targetUserID: String): Boolean

    suspend fun getVod(vodId: String): RepoResult<VodModel>

    suspend fun getFollowStatus(userId: String, targetId: String): RepoResult<List<FollowStatus>>
}
