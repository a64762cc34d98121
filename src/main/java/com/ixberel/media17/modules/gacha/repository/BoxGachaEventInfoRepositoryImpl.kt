/*
 * Fetches a live stream's info from the live API and maps its box gacha event, if there is one,
 * into a BoxGachaEventInfo. getBoxGachaEventInfo chains the fetch, the optional boxGachaEvent
 * field and the injected mapper, so a missing piece at any step yields null.
 */
package com.ixberel.media17.modules.gacha.repository

import com.fenvolor.core.defender.Defender
import com.ixberel.media17.api.retrofit2.service.LiveApiService
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.gacha.api.StreamerBoxGachaModel
import com.ixberel.media17.modules.gacha.interfaces.BoxGachaEventInfoRepository
import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo

class BoxGachaEventInfoRepositoryImpl(
    private val liveInfoApi: LiveApiService,
    private val toEventInfo: Mappable<StreamerBoxGachaModel, BoxGachaEventInfo?>
) : BoxGachaEventInfoRepository {

    /**
     * Returns null when the fetch fails, when the stream has no box gacha event, or when the
     * mapper itself returns null.
     */
    override suspend fun getBoxGachaEventInfo(liveStreamId: Int): BoxGachaEventInfo? {
        return getLiveStreamInfoOrNull(liveStreamId)
            ?.boxGachaEvent
            ?.let { boxGachaModel -> toEventInfo(boxGachaModel) }
    }

    private suspend fun getLiveStreamInfoOrNull(liveStreamId: Int) : LiveModel? {
        return try {
            // Falls back to an empty token when encoding fails
            val secretToken = runCatching { Defender.enPK(Defender.pkString) }.getOrDefault("")
            liveInfoApi
                .getLiveStreamInfo(liveStreamId, secretToken)
        } catch (t: Throwable) {
            null
        }
    }

}
