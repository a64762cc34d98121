/*
 * Turns numeric achievement types and string title keys into log page names through two fixed
 * lookup tables in the companion object. The tables are built once, when the class first loads,
 * and the static getters return the stored entries themselves. A lookup with a key that is not in
 * a table returns null rather than a default.
 */
package com.ixberel.media17.modules.loyaltyprogram.utils

class LogKeyMapping {

    /**
     * Both wrappers hold a mutable page, and the getters return the shared instance stored in the
     * map, so changing page on a returned object also changes what later lookups of that key see.
     */
    data class ArchievementType ( var page: String )

    data class ArchievementTitle ( var page: String )

    companion object {

        /**
         * Only the integer keys 0, 1 and 2 are mapped, so getType(3) or getType(-1) returns null.
         */
        private val typeMap = hashMapOf(
                0 to ArchievementType("Profile_AchievementRecord"),
                1 to ArchievementType("Profile_SpecialChallenge"),
                2 to ArchievementType("Profile_LoyaltyProgram")
        )
        /**
         * Each value is its key with "Profile_Achievement." in front, for example
         * "Loyalty_PokeTimes" maps to "Profile_Achievement.Loyalty_PokeTimes". Lookup is exact and
         * case-sensitive, and a key outside this list returns null.
         */
        private val titleMap = hashMapOf(
                "Loyalty_BarrageCommentTimes" to ArchievementTitle("Profile_Achievement.Loyalty_BarrageCommentTimes"),
                "Loyalty_CommentDifferentLive" to ArchievementTitle("Profile_Achievement.Loyalty_CommentDifferentLive"),
                "Loyalty_CommentTimes" to ArchievementTitle("Profile_Achievement.Loyalty_CommentTimes"),
                "Loyalty_DrawRedEnvelopPoints" to ArchievementTitle("Profile_Achievement.Loyalty_DrawRedEnvelopPoints"),
                "Loyalty_FirstInLive" to ArchievementTitle("Profile_Achievement.Loyalty_FirstInLive"),
                "Loyalty_Init" to ArchievementTitle("Profile_Achievement.Loyalty_Init"),
                "Loyalty_MonsterSettleTimes" to ArchievementTitle("Profile_Achievement.Loyalty_MonsterSettleTimes"),
                "Loyalty_ViewLive" to ArchievementTitle("Profile_Achievement.Loyalty_ViewLive"),
                "Loyalty_ViewLiveInADay" to ArchievementTitle("Profile_Achievement.Loyalty_ViewLiveInADay"),
                "Loyalty_AccompanyTimes" to ArchievementTitle("Profile_Achievement.Loyalty_AccompanyTimes"),
                "Loyalty_BirthdayGiftTimes" to ArchievementTitle("Profile_Achievement.Loyalty_BirthdayGiftTimes"),
                "Loyalty_DrawRedEnvelopTimes" to ArchievementTitle("Profile_Achievement.Loyalty_DrawRedEnvelopTimes"),
                "Loyalty_PokeTimes" to ArchievementTitle("Profile_Achievement.Loyalty_PokeTimes"),
                "Loyalty_ShareLive" to ArchievementTitle("Profile_Achievement.Loyalty_ShareLive"),
                "Loyalty_EnterALive" to ArchievementTitle("Profile_Achievement.Loyalty_EnterALive"),
                "Loyalty_PipTimes" to ArchievementTitle("Profile_Achievement.Loyalty_PipTimes"),
                "Loyalty_ShareDiffStreamerLive" to ArchievementTitle("Profile_Achievement.Loyalty_ShareDiffStreamerLive"),
                "Loyalty_GoldenTicketSendTimes" to ArchievementTitle("Profile_Achievement.Loyalty_GoldenTicketSendTimes"),
                "Loyalty_ValentinePokeBackTimes" to ArchievementTitle("Profile_Achievement.Loyalty_ValentinePokeBackTimes")
        )

        /**
         * JvmStatic lets Java callers write LogKeyMapping.getTitle(...) instead of going through
         * Companion.
         */
        @JvmStatic
        fun getTitle(type: String): ArchievementTitle? {
            return titleMap[type]
        }

        @JvmStatic
        fun getType(type: Int): ArchievementType? {
            return typeMap[type]
        }
    }
}
