/*
 * Enumerates the marquee and barrage components whose taps are logged, each exposing its name
 * string through the public idName property.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class MarqueeTapComponentID(val idName: String) {
    LEADER_BOARD_DAILY_RANK("LeaderboardDailyRank"),
    POINT_ACHIEVEMENT("PointAchievement"),
    SUPERSTAR("Superstar"),
    LUCKY_BAG("LuckyBag"),
    RED_ENVELOPE_NOTICE("RedEnvelopeNotice"),
    RED_ENVELOPE_PROMOTE("RedEnvelopePromote"),
    RED_ENVELOPE_CUSTOM("RedEnvelopeCustom"),
    MARQUEE_COMMENT("MarqueeComment"),
    GIFT_BARRAGE("GiftBarrage"),
    GIFT_MARQUEE("GiftMarquee"),
    GIFT_GOLDEN_BARRAGE("GiftGoldenBarrage")
}
