/*
 * Converts a streamer box gacha response into event info, rejecting responses without a box id and
 * normalising times and ranges.
 */
package com.ixberel.media17.modules.gacha.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.gacha.api.StreamerBoxGachaModel
import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo
import java.util.concurrent.TimeUnit

class BoxGachaEventInfoMapper : Mappable<StreamerBoxGachaModel, BoxGachaEventInfo?> {
    override fun invoke(from: StreamerBoxGachaModel): BoxGachaEventInfo? {
        // Without an id the whole event is dropped, so callers must handle null.
        from.boxId ?: return null
        // Seconds become milliseconds (90 becomes 90000), negative countdowns clamp to 0, and the
        // completion rate clamps into 0 to 1, so 1.3 becomes 1.0.
        return BoxGachaEventInfo(
            boxId = from.boxId,
            name = from.name,
            stickerImageURL = from.stickerImageURL,
            startTimeMs = TimeUnit.SECONDS.toMillis(from.startTime),
            endTimeMs = TimeUnit.SECONDS.toMillis(from.endTime),
            freeLuckyBagCoolDownTimeSec = from.freeLuckyBagCoolDownTimeSec.coerceAtLeast(0L),
            levelUpCountDownTimeSec = from.levelUpCountDownTimeSec.coerceAtLeast(0L),
            isFreeLuckyBagAvailable = from.isFreeLuckyBagCoolDownCompleted,
            boxLevel = from.boxLevel,
            completionRate = from.completionRate.coerceIn(0f, 1f)
        )
    }
}
