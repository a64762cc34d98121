/*
 * Levels up a gacha box, then fetches the stream's box gacha event info again so the caller gets
 * the state after the level-up.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.modules.gacha.api.GachaEventApi
import com.ixberel.media17.modules.gacha.interfaces.BoxGachaEventInfoRepository
import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo

class AccomplishGachaMissionUseCase(
    private val boxGachaApi: GachaEventApi,
    private val boxGachaRepository: BoxGachaEventInfoRepository
) {

    suspend fun levelUpAndGetEventInfo(
        liveStreamId: Int,
        boxId: String
    ): BoxGachaEventInfo? {
        val levelUpResult = boxGachaApi.levelUpBox(boxId)
        // A failed level-up returns null without a second fetch, so null means either that failure
        // or that no event info was found.
        if (!levelUpResult.isSuccess) return null

        return boxGachaRepository.getBoxGachaEventInfo(liveStreamId)
    }
}
