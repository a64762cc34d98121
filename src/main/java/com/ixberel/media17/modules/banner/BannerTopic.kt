/*
 * Lists the banner tabs, each holding the tab name string it stands for; the name is private, so
 * only code inside the enum can read it.
 */
package com.ixberel.media17.modules.banner

enum class BannerTopic(private val tabName : String) {
    FOLLOW("follow"),
    HOT("hot"),
    HOT_OPT("hot_opt"),
    PROGRAM("program"),
    TV("tv"),
    MUSIC("music"),
    EC("ec"),
    EC_NON_TOP("ec_non_top"),
    WEREWOLF("werewolves"),
    /**
     * The stored name does not always match the constant's name; LATEST, for example, holds "new".
     */
    LATEST("new"),
    GOSSIP("gossip"),
    GAMING("gaming"),
    EVENT("event"),
    VIP_RECOMMEND("vip"),
    FEMALE_TAB("female_tab"),
    MALE_TAB("male_tab"),
    MUSIC_CHANNEL("music_jp"),
    HANDS_UP("hands_up"),
    CLASSES("classes"),
    CLIP("clip"),
    BELT_BANNER("belt_banner"),
    LATEST_BELT_BANNER("belt_banner_latest"),
    PRODUCT_MARKETING("product_marketing"),
    VIRTUAL_STREAMER("virtual_streamer"),
    YOUTUBER("youtuber"),
    GAME("game");
}
