/*
 * Streams promotion items for one user: it fetches the user, emits a profile item, then, if the
 * user has a numeric live stream id, fetches that stream and emits a preview. Conflated buffering
 * keeps only the newest item for a slow collector.
 */
package com.ixberel.media17.modules.livepromote

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.defender.Defender
import com.ixberel.media17.api.retrofit2.service.LiveApiService
import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.livepromote.interfaces.StreamerPromotionRepository
import com.ixberel.media17.modules.livepromote.model.StreamerPromotion
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow

class StreamerPromotionRepositoryImpl(
    private val userApiService: UserApiService,
    private val liveApiService: LiveApiService
) : StreamerPromotionRepository {

    override fun observePromotions(userId: String): Flow<StreamerPromotion> = flow {
        // A non-success user result ends the flow before anything is emitted.
        val user = getOnLiveUserOrNull(userId) ?: return@flow
        emit(StreamerPromotion.Profile(userId, user.openID, user.picture))
        // Stops after the profile when live info is absent or the id isn't an integer, such as
        // "abc".
        val liveId = user.onliveInfo?.liveStreamID?.toIntOrNull() ?: return@flow
        getLiveStreamInfoOrNull(liveId)?.let { emit(StreamerPromotion.LivePreview(it)) }
    }.buffer(Channel.CONFLATED)

    private suspend fun getLiveStreamInfoOrNull(liveStreamId: Int): LiveModel? {
        // An empty key is sent when the key cannot be produced
        val pk = runCatching { Defender.enPK(Defender.pkString) }.getOrElse { "" }
        // Any exception from the call becomes null, so no preview is emitted.
        return runCatching {
            liveApiService.getLiveStreamInfo(liveStreamId, pk)
        }.getOrNull()
    }

    /**
     * Only Success yields a user; every other ApiResult maps to null.
     */
    private suspend fun getOnLiveUserOrNull(userID: String): UserModel? =
        when (val result = userApiService.getUserInfo(userID, 0, 1)) {
            is ApiResult.Success -> result.data
            else -> null
        }
}
