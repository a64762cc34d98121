/*
 * Turns a gift-box tab category string into either a log event name or a short label. The two tab
 * methods simply pass through to the two mappers, and everything lives on the companion object.
 */
package com.ixberel.media17.modules.gift.util

class GiftLogUtils {
    companion object {
        // The gift box reads these names through getInstance(): a tab's page name and keyword.
        @JvmStatic
        fun getInstance() = this

        fun getTabPageName(tabId: String?, isArchiveVideo: Boolean): String = toLogEventName(tabId, isArchiveVideo)

        fun getTabKeyword(tabId: String?): String = toDisplayLabel(tabId)

        /**
         * Matching is exact and case-sensitive: "luckyBag" matches, "Luckybag" falls to else, and
         * null gives "Livestream_Gift.None". isArchiveVideo changes only Heavenly, Extravagant,
         * Event and Birthday, so ("Heavenly", true) gives "ArchiveVideo_Gift.Fancy".
         */
        fun toLogEventName(category: String?, isArchiveVideo: Boolean): String =
            when (category) {
                "Redenvelope" -> "Livestream_Gift.Redenvelope"
                "Newbie" -> "Livestream_Gift.Newbie"
                "Recent" -> "Livestream_Gift.Recent"
                "luckyBag" -> "Livestream_Gift.Luckybag"
                "Heavenly" -> if (isArchiveVideo) "ArchiveVideo_Gift.Fancy" else "Livestream_Gift.Fancy"
                "Extravagant" -> if (isArchiveVideo) "ArchiveVideo_Gift.Classic" else "Livestream_Gift.Classic"
                "GFA" -> "Livestream_Gift.GFA"
                "Game" -> "Livestream_Gift.Game"
                "army" -> "Livestream_Gift.Exclusive"
                "Audio" -> "Livestream_Gift.Audio"
                "Event" -> if (isArchiveVideo) "ArchiveVideo_Gift.Event" else "Livestream_Gift.Event"
                "Goods" -> "Livestream_Gift.Limited"
                "Topic" -> "Livestream_Gift.Topic"
                "Texture" -> "Livestream_Gift.Filter"
                "HandDrawSticker" -> "Livestream_Gift.Paint"
                "Birthday" -> if (isArchiveVideo) "ArchiveVideo_Gift.Birthday" else "Livestream_Gift.Birthday"
                "Baggage" -> "Livestream_Gift.Baggage"
                "Product" -> "Livestream_Gift.Good"
                "LevelUp" -> "Livestream_Gift.LvUp"
                "Bonusbox" -> "Livestream_Gift.Bonusbox"
                else -> "Livestream_Gift.None"
            }

        /**
         * Labels mostly equal the part after the dot in the livestream event name. Redenvelope and
         * Bonusbox have no case here, so they and any unknown category come back unchanged, and
         * null becomes "none"; for example "Texture" gives "Filter" and "Bonusbox" gives
         * "Bonusbox".
         */
        fun toDisplayLabel(category: String?): String =
            when (category) {
                "Newbie" -> "Newbie"
                "Recent" -> "Recent"
                "luckyBag" -> "Luckybag"
                "Heavenly" -> "Fancy"
                "Extravagant" -> "Classic"
                "GFA" -> "GFA"
                "Game" -> "Game"
                "army" -> "Exclusive"
                "Audio" -> "Audio"
                "Event" -> "Event"
                "Goods" -> "Limited"
                "Topic" -> "Topic"
                "Texture" -> "Filter"
                "HandDrawSticker" -> "Paint"
                "Birthday" -> "Birthday"
                "Baggage" -> "Baggage"
                "Product" -> "Good"
                "LevelUp" -> "LvUp"
                else -> category ?: "none"
            }
    }
}
