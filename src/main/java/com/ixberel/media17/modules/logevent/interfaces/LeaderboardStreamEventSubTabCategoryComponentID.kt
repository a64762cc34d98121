/*
 * Lists the categories of a stream-event leaderboard sub tab, each with a PascalCase idName. Every
 * constant name is exactly its idName in upper case. So "PointFrom".uppercase() gives "POINTFROM",
 * which valueOf accepts, while valueOf("PointFrom") throws IllegalArgumentException.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class LeaderboardStreamEventSubTabCategoryComponentID(val idName: String) {
    POINTFROM("PointFrom"),
    POINTTO("PointTo"),
    CREWEXPFROM("CrewExpFrom"),
    CREWEXPTO("CrewExpTo"),
    RECVLIKE("RecvLike"),
    WAGERCHIP("WagerChip"),
    WINCHIP("WinChip"),
    TRIVIAWIN("TriviaWin"),
    TRIVIAREWARD("TriviaReward"),
    ARMYRANKSERGEANT("ArmyRankSergeant"),
    ARMYRANKCAPTAIN("ArmyRankCaptain"),
    ARMYRANKCOLONEL("ArmyRankColonel"),
    ARMYRANKGENERAL("ArmyRankGeneral"),
    TRIVIACORRECT("TriviaCorrect"),
    ARMYPOINTFROM("ArmyPointFrom"),
    ACCOMPANYSCORE("AccompanyScore"),
    BETTINGSCORE("BettingScore"),
    /**
     * LeaderboardTabComponentID also uses "StreamDuration", for STREAM_DURATION, so the string
     * alone does not tell which enum it came from.
     */
    STREAMDURATION("StreamDuration"),
    NEWSTAR("NewStar"),
    SUPERSTAR("SuperStar"),
    EVENT("Event"),
    VIEWDURATION("ViewDuration"),
    GLORYROAD("GloryRoad"),
    TRIVIATVCORRECT("TriviaTvCorrect"),
    TRIVIATVREWARD("TriviaTvReward"),
    LEAGUESTREAMDURATION("LeagueStreamDuration"),
    LEAGUEVIEWDURATION("LeagueViewDuration"),
    LEAGUEPOINTFROM("LeaguePointFrom"),
    POINTFROMMALE("PointFromMale"),
    POINTFROMFEMALE("PointFromFemale"),
    RECEIVEDGIFTSCOUNT("ReceivedGiftsCount"),
    BAGGAGEPOINTFROM("BaggagePointFrom"),
    WATCHEDDURATION("WatchedDuration"),
    CATEGORYSTREAMEVENT("CategoryStreamEvent"),
    CATEGORYLEAGUE("CategoryLeague"),
    ARCADESHIRLEYBIRD("ArcadeShirleyBird"),
    ARCADESHIRLEYBIRDJP("ArcadeShirleyBirdJp"),
    STREAMSHAREDCOUNT("StreamSharedCount"),
    SENDPOKECOUNT("SendPokeCount"),
    POKEDBACKCOUNT("PokedBackCount"),
    UNIQUEGIFTSENDERS("UniqueGiftSenders"),
    UNIQUECOMMENTUSER("UniqueCommentUser"),
    LABORREWARD("LaborReward"),
    CRAZYSTAIRSEASYMODE("CrazyStairsEasyMode"),
    CRAZYSTAIRSPROMODE("CrazyStairsProMode"),
    CRAZYSTAIRSFUNNYMODE("CrazyStairsFunnyMode"),
    CRAZYSTAIRSGENERALMODE("CrazyStairsGeneralMode"),
    PREMIUMCONTENTPOINTFROM("PremiumContentPointFrom"),
    VIEWDURATIONSTREAMERREGION("ViewDurationStreamerRegion"),
    WATCHEDDURATIONSTREAMERREGION("WatchedDurationStreamerRegion"),
    /**
     * "PKWinsAndScore" keeps PK in capitals, and upper-casing it still yields this constant name;
     * new entries must keep that rule for the upper-case lookup to work.
     */
    PKWINSANDSCORE("PKWinsAndScore")
}
