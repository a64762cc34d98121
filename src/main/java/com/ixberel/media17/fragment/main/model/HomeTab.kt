/*
 * Enumerates the home screen's tab kinds, each carrying a numeric id, a title string resource, a
 * category key and a page name that defaults to "none". valueOfTab maps a numeric id back to its
 * entry through a map that is built from values() on first use.
 */
package com.ixberel.media17.fragment.main.model

import androidx.annotation.StringRes
import com.ixberel.media17.R

enum class HomeTab constructor(val id: Int, @StringRes val titleId: Int, val category: String, val pageName: String = "none") {
    HOT_LIVE(2, R.string.category_title_hotlive_v2, "hot_live", "Live_HotpageV1"),
    MUSIC(3, R.string.music_tab_title, "music", "Live_Music"),
    LATEST_LIVE(7, R.string.category_title_newestlive, "latest_live", "Live_Newstar"),
    GOSSIP(8, R.string.category_title_gossip, "gossip"),
    E_SPORTS(19, R.string.category_title_esports, "gaming"),
    EVENT(25, R.string.category_title_event, "event", "Live_Event"),
    VIP(51, R.string.category_title_vip, "vip", "Live_VIPRecommend"),
    TOPIC(54, R.string.topic_tab_title, "topic_tab", "Live_Game"),
    MALE(60, R.string.male_tab_title, "male_tab", "Live_Male"),
    FEMALE(61, R.string.female_tab_title, "female_tab", "Live_Female"),
    MUSIC_CHANNEL(71, R.string.category_title_music_channel, "music_channel", "Live_17Music"),
    TV(62, R.string.drawer_item_17Live_tv, "tv_tab", "Live_17Live"),
    /**
     * TV and TV_JP share category and pageName, so only id and titleId tell them apart.
     */
    TV_JP(63, R.string.drawer_item_17Live_tv_jp, "tv_tab", "Live_17Live"),
    HOT_LIVE_V2(76, R.string.category_title_hotlive, "hot_live_v2", "Live_HotpageV3"),
    HANDS_UP(80, R.string.category_title_handsup, "handsup", "Live_ShoppingChannel"),
    CLASSES(96, R.string.category_title_classes, "classes", "Live_Classes"),
    GAME_STREAM(106, R.string.category_title_game_stream, "game_stream", "Live_GameStream"),
    GENRE_LIVE(109, R.string.category_title_hotlive, "genre_live", "Live_GenreLive");


    companion object {
        @JvmStatic
        fun valueOfTab(tab: Int): HomeTab? = LOOKUP[tab]


        /**
         * Entries are keyed by id, so a repeated id would keep only the later-declared entry. All
         * ids listed here are distinct.
         */
        private val LOOKUP by lazy {
            val lookup = mutableMapOf<Int, HomeTab>()
            values().forEach { lookup[it.id] = it }
            lookup
        }
    }
}
