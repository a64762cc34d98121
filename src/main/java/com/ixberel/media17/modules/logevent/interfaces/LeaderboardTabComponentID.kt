/*
 * Lists the main leaderboard tabs, each paired with a PascalCase idName.
 */
package com.ixberel.media17.modules.logevent.interfaces

/**
 * idName is private, so code outside the enum works only with the constant itself. The offline
 * gift entries carry plural strings, e.g. "ReceiveOfflineGifts".
 */
enum class LeaderboardTabComponentID(private val idName: String){
    RECEIVED_GIFT("ReceivedGift"),
    SEND_GIFT("SendGift"),
    NORMAL_CRAZY_STAIRS("NormalCrazyStairs"),
    EXPERT_CRAZY_STAIRS("ExpertCrazyStairs"),
    AMUSING_CRAZY_STAIRS("AmusingCrazyStairs"),
    SNACK("Snack"),
    STREAMER_GLORY_ROAD("StreamerGloryRoad"),
    STREAM_DURATION("StreamDuration"),
    ARMY("Army"),
    LIKES("Likes"),
    CREW("Crew"),
    STREAM_EVENT("StreamEvent"),
    LEAGUE("League"),
    GAME_GIFT("GameGift"),
    PK("PK"),
    AVATAR("Avatar"),
    RECEIVE_OFFLINE_GIFT("ReceiveOfflineGifts"),
    SENT_OFFLINE_GIFT("SentOfflineGifts"),
    GOKART("GoKart")
}
