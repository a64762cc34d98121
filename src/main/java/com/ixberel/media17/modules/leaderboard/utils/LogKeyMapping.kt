/*
 * Translates leaderboard identifiers into the page names and component IDs used for event logging.
 * A companion object fills several private hash maps once, in its init block. Some maps are keyed
 * by integer tab or event codes and one by strings. The static finder methods read those maps and
 * return null when nothing matches. findBoardTab and findStreamEvent are plain integer lookups.
 * findCategorySubTab first switches on the model's adapter type: it reads the shared string map by
 * that type, builds a Go-Kart entry from the period, or falls back to the period string.
 */
package com.ixberel.media17.modules.leaderboard.utils

import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardStreamEventSubTabCategoryComponentID
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardSubTabComponentID
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardTabComponentID

/**
 * Holds only nested value types and a companion, so callers reach every lookup through the
 * companion's static methods and never need an instance.
 */
class LogKeyMapping {

    /**
     * Log target for a top-level leaderboard tab. page is a "Leaderboard_Leaderboard.<Name>"
     * string and componentID is the matching tab enum. Being a data class, two instances with the
     * same fields compare equal.
     */
    data class BoardTabType(
        val page: String,
        val componentID: LeaderboardTabComponentID
    )

    /**
     * Wraps only a sub-tab component ID. findCategorySubTab returns either a shared instance from
     * categorySubTabs or, for Go-Kart boards, one it builds on each call. Data-class equality
     * makes those two kinds compare the same when their IDs match.
     */
    data class CategorySubTabType(
        val componentID: LeaderboardSubTabComponentID
    )

    /**
     * Same shape as BoardTabType, but for stream event sub-tab categories, whose page strings sit
     * under "Leaderboard_Leaderboard.StreamEvent.".
     */
    data class StreamEventType(
        val page: String,
        val componentID: LeaderboardStreamEventSubTabCategoryComponentID
    )

    /**
     * Holds just a page name, so the streamer entries in streamTypes carry no component ID.
     */
    data class LeaderboardStreamType(val page: String)

    data class UserFollowType(val traceApiName: String)

    /**
     * The companion is initialised when it is first touched, and its init block runs before any
     * finder can return. Every lookup therefore sees the fully filled maps, and the maps are
     * private, so only init writes to them.
     */
    companion object {
        /**
         * Keyed by the integer board type passed to findBoardTab. The keys are sparse (1, 2, 3, 5,
         * 15, 18, 23, 34 to 36, 43 to 46, 51, 52 and 54 to 56), so any other value, such as 4,
         * gives null.
         */
        private val boardTabs: HashMap<Int, BoardTabType> = hashMapOf()
        /**
         * One map holds two kinds of string key: adapter-type text from toString() and
         * "period_type_*" literals. findCategorySubTab decides from the model's type which kind to
         * look up, so a new key must not share its text with a key of the other kind.
         */
        private val categorySubTabs: HashMap<String, CategorySubTabType> = hashMapOf()

        /**
         * Keyed by stream event category code. The entries cover every integer from 1 through 51,
         * so 0, negatives and 52 or more return null from findStreamEvent.
         */
        private val streamEvents: HashMap<Int, StreamEventType> = hashMapOf()
        private val userFollows: HashMap<LeaderboardAdapter.LeaderboardAdapterListener.PressType, UserFollowType> =
            hashMapOf()

        /**
         * Keyed 0, 1 and 2, for the lifetime, month and day streamer pages.
         */
        private val streamTypes: HashMap<Int, LeaderboardStreamType> = hashMapOf()

        /**
         * Entries go in by HashMap assignment, so writing a key a second time would silently
         * replace the earlier entry. Every read is by key, so the order of these statements does
         * not affect any lookup.
         */
        init {
            // tabs
            boardTabs[1] = BoardTabType(
                "Leaderboard_Leaderboard.ReceivedGift",
                LeaderboardTabComponentID.RECEIVED_GIFT
            )
            boardTabs[2] = BoardTabType(
                "Leaderboard_Leaderboard.SendGift",
                LeaderboardTabComponentID.SEND_GIFT
            )
            // Codes 44 to 46 are the three Crazy Stairs tabs, and streamEvents uses the same three
            // numbers for its Crazy Stairs modes.
            boardTabs[44] = BoardTabType(
                "Leaderboard_Leaderboard.NormalCrazyStairs",
                LeaderboardTabComponentID.NORMAL_CRAZY_STAIRS
            )
            boardTabs[45] = BoardTabType(
                "Leaderboard_Leaderboard.ExpertCrazyStairs",
                LeaderboardTabComponentID.EXPERT_CRAZY_STAIRS
            )
            boardTabs[46] = BoardTabType(
                "Leaderboard_Leaderboard.AmusingCrazyStairs",
                LeaderboardTabComponentID.AMUSING_CRAZY_STAIRS
            )
            boardTabs[43] = BoardTabType(
                "Leaderboard_Leaderboard.Snack",
                LeaderboardTabComponentID.SNACK
            )
            boardTabs[23] = BoardTabType(
                "Leaderboard_Leaderboard.StreamerGloryRoad",
                LeaderboardTabComponentID.STREAMER_GLORY_ROAD
            )
            boardTabs[18] = BoardTabType(
                "Leaderboard_Leaderboard.StreamDuration",
                LeaderboardTabComponentID.STREAM_DURATION
            )
            boardTabs[15] = BoardTabType(
                "Leaderboard_Leaderboard.Army",
                LeaderboardTabComponentID.ARMY
            )
            boardTabs[5] = BoardTabType(
                "Leaderboard_Leaderboard.Likes",
                LeaderboardTabComponentID.LIKES
            )
            boardTabs[3] = BoardTabType(
                "Leaderboard_Leaderboard.Crew",
                LeaderboardTabComponentID.CREW
            )
            boardTabs[34] = BoardTabType(
                "Leaderboard_Leaderboard.StreamEvent",
                LeaderboardTabComponentID.STREAM_EVENT
            )
            boardTabs[35] = BoardTabType(
                "Leaderboard_Leaderboard.League",
                LeaderboardTabComponentID.LEAGUE
            )
            boardTabs[36] = BoardTabType(
                "Leaderboard_Leaderboard.GameGift",
                LeaderboardTabComponentID.GAME_GIFT
            )
            boardTabs[51] = BoardTabType(
                "Leaderboard_Leaderboard.PK",
                LeaderboardTabComponentID.PK
            )
            boardTabs[52] = BoardTabType(
                "Leaderboard_Leaderboard.Avatar",
                LeaderboardTabComponentID.AVATAR
            )
            boardTabs[54] = BoardTabType(
                "Leaderboard_Leaderboard.ReceiveOfflineGifts",
                LeaderboardTabComponentID.RECEIVE_OFFLINE_GIFT
            )
            boardTabs[55] = BoardTabType(
                "Leaderboard_Leaderboard.SentOfflineGifts",
                LeaderboardTabComponentID.SENT_OFFLINE_GIFT
            )
            // 56 is the highest board code. Adding a tab means adding a key here and a matching
            // LeaderboardTabComponentID constant.
            boardTabs[56] = BoardTabType(
                "Leaderboard_Leaderboard.Gokart",
                LeaderboardTabComponentID.GOKART
            )

            // category tabs
            categorySubTabs[LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_POINT.toString()] =
                CategorySubTabType(LeaderboardSubTabComponentID.REPUTATION)
            // Streamer and viewer league durations both map to DURATION, so the logged sub-tab is
            // the same for both and only the adapter type differs.
            categorySubTabs[LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION.toString()] =
                CategorySubTabType(LeaderboardSubTabComponentID.DURATION)
            categorySubTabs[LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_VIEW_DURATION.toString()] =
                CategorySubTabType(LeaderboardSubTabComponentID.DURATION)
            // The key is whatever toString() gives for the enum constant. findCategorySubTab
            // builds its key the same way from model.type, so changing the conversion on either
            // side breaks the match.
            categorySubTabs[LeaderboardAdapter.LeaderboardAdapterType.FLAPPY_BIRD.toString()] = CategorySubTabType(
                LeaderboardSubTabComponentID.HIGHEST
            )
            categorySubTabs[LeaderboardAdapter.LeaderboardAdapterType.CRAZY_STAIR_VIEWER.toString()] =
                CategorySubTabType(LeaderboardSubTabComponentID.VIEWER_PLAY)
            categorySubTabs[LeaderboardAdapter.LeaderboardAdapterType.CRAZY_STAIR_STREAMER.toString()] =
                CategorySubTabType(LeaderboardSubTabComponentID.STREAMER_PLAY)

            // Period keys are the raw periodType strings that a model carries. They are read only
            // through the last branch of findCategorySubTab, for adapter types not named in its
            // earlier branches.
            categorySubTabs["period_type_day"] = CategorySubTabType(
                LeaderboardSubTabComponentID.DAY
            )
            categorySubTabs["period_type_week"] = CategorySubTabType(
                LeaderboardSubTabComponentID.WEEK
            )
            categorySubTabs["period_type_month"] = CategorySubTabType(
                LeaderboardSubTabComponentID.MONTH
            )
            // Both "period_type_year" and "period_type_all" log as TOTAL, so a yearly board and an
            // all-time board produce the same sub-tab ID.
            categorySubTabs["period_type_year"] = CategorySubTabType(
                LeaderboardSubTabComponentID.TOTAL
            )
            categorySubTabs["period_type_all"] = CategorySubTabType(
                LeaderboardSubTabComponentID.TOTAL
            )

            // stream event
            streamEvents[1] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.PointFrom",
                LeaderboardStreamEventSubTabCategoryComponentID.POINTFROM
            )
            streamEvents[2] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.PointTo",
                LeaderboardStreamEventSubTabCategoryComponentID.POINTTO
            )
            streamEvents[3] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CrewExpFrom",
                LeaderboardStreamEventSubTabCategoryComponentID.CREWEXPFROM
            )
            streamEvents[4] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CrewExpTo",
                LeaderboardStreamEventSubTabCategoryComponentID.CREWEXPTO
            )
            streamEvents[5] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.RecvLike",
                LeaderboardStreamEventSubTabCategoryComponentID.RECVLIKE
            )
            streamEvents[6] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.WagerChip",
                LeaderboardStreamEventSubTabCategoryComponentID.WAGERCHIP
            )
            streamEvents[7] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.WinChip",
                LeaderboardStreamEventSubTabCategoryComponentID.WINCHIP
            )
            streamEvents[8] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.TriviaWin",
                LeaderboardStreamEventSubTabCategoryComponentID.TRIVIAWIN
            )
            streamEvents[9] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.TriviaReward",
                LeaderboardStreamEventSubTabCategoryComponentID.TRIVIAREWARD
            )
            streamEvents[10] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ArmyRankSergeant",
                LeaderboardStreamEventSubTabCategoryComponentID.ARMYRANKSERGEANT
            )
            streamEvents[11] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ArmyRankCaptain",
                LeaderboardStreamEventSubTabCategoryComponentID.ARMYRANKCAPTAIN
            )
            streamEvents[12] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ArmyRankColonel",
                LeaderboardStreamEventSubTabCategoryComponentID.ARMYRANKCOLONEL
            )
            streamEvents[13] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ArmyRankGeneral",
                LeaderboardStreamEventSubTabCategoryComponentID.ARMYRANKGENERAL
            )
            streamEvents[14] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.TriviaCorrect",
                LeaderboardStreamEventSubTabCategoryComponentID.TRIVIACORRECT
            )
            streamEvents[15] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ArmyPointFrom",
                LeaderboardStreamEventSubTabCategoryComponentID.ARMYPOINTFROM
            )
            streamEvents[16] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.AccompanyScore",
                LeaderboardStreamEventSubTabCategoryComponentID.ACCOMPANYSCORE
            )
            streamEvents[17] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.BettingScore",
                LeaderboardStreamEventSubTabCategoryComponentID.BETTINGSCORE
            )
            streamEvents[18] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.StreamDuration",
                LeaderboardStreamEventSubTabCategoryComponentID.STREAMDURATION
            )
            streamEvents[19] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.NewStar",
                LeaderboardStreamEventSubTabCategoryComponentID.NEWSTAR
            )
            streamEvents[20] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.SuperStar",
                LeaderboardStreamEventSubTabCategoryComponentID.SUPERSTAR
            )
            streamEvents[21] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.Event",
                LeaderboardStreamEventSubTabCategoryComponentID.EVENT
            )
            streamEvents[22] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ViewDuration",
                LeaderboardStreamEventSubTabCategoryComponentID.VIEWDURATION
            )
            streamEvents[23] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.GloryRoad",
                LeaderboardStreamEventSubTabCategoryComponentID.GLORYROAD
            )
            streamEvents[24] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.TriviaTvCorrect",
                LeaderboardStreamEventSubTabCategoryComponentID.TRIVIATVCORRECT
            )
            streamEvents[25] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.TriviaTvReward",
                LeaderboardStreamEventSubTabCategoryComponentID.TRIVIATVREWARD
            )
            streamEvents[26] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.LeagueStreamDuration",
                LeaderboardStreamEventSubTabCategoryComponentID.LEAGUESTREAMDURATION
            )
            streamEvents[27] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.LeagueViewDuration",
                LeaderboardStreamEventSubTabCategoryComponentID.LEAGUEVIEWDURATION
            )
            streamEvents[28] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.LeaguePointFrom",
                LeaderboardStreamEventSubTabCategoryComponentID.LEAGUEPOINTFROM
            )
            streamEvents[29] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.PointFromMale",
                LeaderboardStreamEventSubTabCategoryComponentID.POINTFROMMALE
            )
            streamEvents[30] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.PointFromFemale",
                LeaderboardStreamEventSubTabCategoryComponentID.POINTFROMFEMALE
            )
            streamEvents[31] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ReceivedGiftsCount",
                LeaderboardStreamEventSubTabCategoryComponentID.RECEIVEDGIFTSCOUNT
            )
            streamEvents[32] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.BaggagePointFrom",
                LeaderboardStreamEventSubTabCategoryComponentID.BAGGAGEPOINTFROM
            )
            streamEvents[33] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.WatchedDuration",
                LeaderboardStreamEventSubTabCategoryComponentID.WATCHEDDURATION
            )
            // Codes 34 and 35 carry the category-level StreamEvent and League entries, the same
            // numbers boardTabs uses for its STREAM_EVENT and LEAGUE tabs.
            streamEvents[34] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CategoryStreamEvent",
                LeaderboardStreamEventSubTabCategoryComponentID.CATEGORYSTREAMEVENT
            )
            streamEvents[35] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CategoryLeague",
                LeaderboardStreamEventSubTabCategoryComponentID.CATEGORYLEAGUE
            )
            streamEvents[36] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ArcadeShirleyBird",
                LeaderboardStreamEventSubTabCategoryComponentID.ARCADESHIRLEYBIRD
            )
            streamEvents[37] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ArcadeShirleyBirdJp",
                LeaderboardStreamEventSubTabCategoryComponentID.ARCADESHIRLEYBIRDJP
            )
            streamEvents[38] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.StreamSharedCount",
                LeaderboardStreamEventSubTabCategoryComponentID.STREAMSHAREDCOUNT
            )
            streamEvents[39] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.SendPokeCount",
                LeaderboardStreamEventSubTabCategoryComponentID.SENDPOKECOUNT
            )
            streamEvents[40] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.PokedBackCount",
                LeaderboardStreamEventSubTabCategoryComponentID.POKEDBACKCOUNT
            )
            streamEvents[41] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.UniqueGiftSenders",
                LeaderboardStreamEventSubTabCategoryComponentID.UNIQUEGIFTSENDERS
            )
            streamEvents[42] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.UniqueCommentUser",
                LeaderboardStreamEventSubTabCategoryComponentID.UNIQUECOMMENTUSER
            )
            streamEvents[43] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.LaborReward",
                LeaderboardStreamEventSubTabCategoryComponentID.LABORREWARD
            )
            streamEvents[44] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CrazyStairsEasyMode",
                LeaderboardStreamEventSubTabCategoryComponentID.CRAZYSTAIRSEASYMODE
            )
            streamEvents[45] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CrazyStairsProMode",
                LeaderboardStreamEventSubTabCategoryComponentID.CRAZYSTAIRSPROMODE
            )
            streamEvents[46] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CrazyStairsFunnyMode",
                LeaderboardStreamEventSubTabCategoryComponentID.CRAZYSTAIRSFUNNYMODE
            )
            streamEvents[47] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.CrazyStairsGeneralMode",
                LeaderboardStreamEventSubTabCategoryComponentID.CRAZYSTAIRSGENERALMODE
            )
            streamEvents[48] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.PremiumContentPointFrom",
                LeaderboardStreamEventSubTabCategoryComponentID.PREMIUMCONTENTPOINTFROM
            )
            streamEvents[49] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.ViewDurationStreamerRegion",
                LeaderboardStreamEventSubTabCategoryComponentID.VIEWDURATIONSTREAMERREGION
            )
            streamEvents[50] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.WatchedDurationStreamerRegion",
                LeaderboardStreamEventSubTabCategoryComponentID.WATCHEDDURATIONSTREAMERREGION
            )
            // 51 is the highest stream event code. A new category needs a key here and a matching
            // LeaderboardStreamEventSubTabCategoryComponentID constant.
            streamEvents[51] = StreamEventType(
                "Leaderboard_Leaderboard.StreamEvent.PKWinsAndScore",
                LeaderboardStreamEventSubTabCategoryComponentID.PKWINSANDSCORE
            )

            // streamer
            streamTypes[0] = LeaderboardStreamType(
                "Leaderboard_Streamer.Lifetime"
            )
            streamTypes[1] = LeaderboardStreamType(
                "Leaderboard_Streamer.Month"
            )
            streamTypes[2] = LeaderboardStreamType(
                "Leaderboard_Streamer.Day"
            )

        }

        /**
         * Resolves the sub-tab to log for a board model, or null when no mapping fits. The result
         * comes from the map, from a new Go-Kart specific instance, or from the period string,
         * depending on model.type.
         */
        @JvmStatic
        fun findCategorySubTab(model: LeaderBoardModel): CategorySubTabType? {
            // The branch is chosen by model.type alone, and periodType matters only in the Go-Kart
            // branches and the fallback.
            return when (model.type) {
                // For these six types the sub-tab depends only on the game or league type, and the
                // period is ignored. For example, a LEAGEUE_POINT model logs REPUTATION whether
                // its period is day or month.
                LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION,
                LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_VIEW_DURATION,
                LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_POINT,
                LeaderboardAdapter.LeaderboardAdapterType.FLAPPY_BIRD,
                LeaderboardAdapter.LeaderboardAdapterType.CRAZY_STAIR_STREAMER,
                LeaderboardAdapter.LeaderboardAdapterType.CRAZY_STAIR_VIEWER -> {
                    // Looks up by the type's toString() text, the same key init used. Each of the
                    // six types listed above was put in by init, so this branch finds an entry for
                    // all of them.
                    categorySubTabs[model.type.toString()]
                }
                // Go-Kart streamer boards build their entry from the period instead of reading the
                // map. "period_type_month" gives the monthly score ID and "period_type_week" the
                // weekly one. Any other period, such as "period_type_day", returns null rather
                // than falling back to DAY.
                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER -> {
                    when (model.periodType) {
                        "period_type_month" -> {
                            CategorySubTabType(LeaderboardSubTabComponentID.GOKART_MONTHLY_STREAMER_SCORE)
                        }
                        "period_type_week" -> {
                            CategorySubTabType(LeaderboardSubTabComponentID.GOKART_WEEKLY_STREAMER_SCORE)
                        }
                        else -> null
                    }
                }
                // Same pattern, using the viewer contribution IDs. A Go-Kart viewer board with
                // "period_type_all" gets null, not TOTAL.
                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_VIEWER -> {
                    when (model.periodType) {
                        "period_type_month" -> {
                            CategorySubTabType(LeaderboardSubTabComponentID.GOKART_MONTHLY_VIEWER_CONTRIBUTION)
                        }
                        "period_type_week" -> {
                            CategorySubTabType(LeaderboardSubTabComponentID.GOKART_WEEKLY_VIEWER_CONTRIBUTION)
                        }
                        else -> null
                    }
                }
                // Time attack has only a weekly entry, so even "period_type_month" returns null
                // here.
                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER_TIME_ATTACK -> {
                    when (model.periodType) {
                        "period_type_week" -> {
                            CategorySubTabType(LeaderboardSubTabComponentID.GOKART_WEEKLY_STREAMER_TIME_ATTACK)
                        }
                        else -> null
                    }
                }
                else -> {
                    // Every other adapter type is logged by its period alone. For example,
                    // "period_type_week" yields WEEK, "period_type_year" yields TOTAL, and a
                    // period string with no key yields null.
                    categorySubTabs[model.periodType]
                }
            }
        }

        @JvmStatic
        fun findBoardTab(type: Int): BoardTabType? {
            return boardTabs[type]
        }

        /**
         * The same direct lookup, over streamEvents. For example, findStreamEvent(23) gives the
         * GloryRoad page and the GLORYROAD component, while 0 or 52 gives null.
         */
        @JvmStatic
        fun findStreamEvent(type: Int): StreamEventType? {
            return streamEvents[type]
        }

    }

}
