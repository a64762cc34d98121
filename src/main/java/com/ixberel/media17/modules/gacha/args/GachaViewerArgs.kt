package com.ixberel.media17.modules.gacha.args

import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo
import com.ixberel.media17.utils.I18nTokenUtils
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * The gacha box a viewer's sheet shows, in the live stream it runs in: the streamer's box plus the
 * stream, the language of its texts and the free lucky bag cooldown (duration and end time, ms).
 */
@Parcelize
class GachaViewerArgs(
    override val boxId: String = "",
    override var boxLevel: Int = 0,
    override val name: String = "",
    override val endTime: Long = 0L,
    val title: String = "",
    val liveStreamId: Int = 0,
    val language: String = "",
    val isFreeLuckyBagAvailable: Boolean = true,
    val freeLuckyBagCooldownDuration: Long = 0L,
    val freeLuckyBagCoolDownTime: Long = 0L
) : GachaStreamerArgs(boxId, boxLevel, name, endTime) {

    companion object {
        /**
         * The cooldown of the event info runs from the time the info was fetched (createdTimeMs).
         */
        @JvmStatic
        fun create(info: BoxGachaEventInfo, createdTimeMs: Long, liveStreamId: Int, language: String): GachaViewerArgs {
            val name = I18nTokenUtils.toSpanned(info.name)?.toString().orEmpty()
            val cooldown = TimeUnit.SECONDS.toMillis(info.freeLuckyBagCoolDownTimeSec)
            return GachaViewerArgs(
                boxId = info.boxId,
                boxLevel = info.boxLevel,
                name = name,
                endTime = info.endTimeMs,
                title = name,
                liveStreamId = liveStreamId,
                language = language,
                isFreeLuckyBagAvailable = info.isFreeLuckyBagAvailable,
                freeLuckyBagCooldownDuration = cooldown,
                freeLuckyBagCoolDownTime = createdTimeMs + cooldown
            )
        }
    }
}
