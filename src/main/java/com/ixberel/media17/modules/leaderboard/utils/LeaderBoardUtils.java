package com.ixberel.media17.modules.leaderboard.utils;

public class LeaderBoardUtils {

    /**
     * Maps a raw value to the enum entry at that ordinal, so 9 gives TRIVIA_RANK. A negative value
     * or one of 57 or more gives NONE.
     */
    public static LeaderboardsPointType getPointType(int value) {
        LeaderboardsPointType[] pointTypes = LeaderboardsPointType.values();

        if (value >= 0 && value < pointTypes.length) {
            return pointTypes[value];
        }

        return LeaderboardsPointType.NONE;
    }

    /**
     * Maps by ordinal, so 4 gives WEEK. An out-of-range value falls back to DAY, not to NONE.
     */
    public static LeaderboardsPointPeriod getPointPeriod(int value) {
        LeaderboardsPointPeriod[] pointPeriods = LeaderboardsPointPeriod.values();

        if (value >= 0 && value < pointPeriods.length) {
            return pointPeriods[value];
        }

        return LeaderboardsPointPeriod.DAY;
    }

    /**
     * Maps by ordinal, so 3 gives LayoutTypeDuration. An out-of-range value falls back to
     * LayoutTypePoint (1), not to LayoutTypeDummy.
     */
    public static LayoutType getLayoutType(int value) {
        LayoutType[] layoutTypes = LayoutType.values();

        if (value >= 0 && value < layoutTypes.length) {
            return layoutTypes[value];
        }

        return LayoutType.LayoutTypePoint;
    }

    /**
     * The ordinal of each entry is its numeric value, so entries may only be appended. Inserting,
     * removing or reordering shifts every later value.
     */
    public enum LeaderboardsPointType {
        NONE,
        /** 排行榜點數類型 收到贈送禮物的點數 1 */
        RECEIVE_POINTS,
        /** 排行榜點數類型 送出贈送禮物的點數 2 */
        SEND_POINTS,
        /** 排行榜點數類型 結社的點數 3 */
        CLAN,
        /** 排行榜點數類型 4 */
        TMP4,
        /** 排行榜點數類型 LIKE 5 */
        LIKE,
        /** 排行榜點數類型 6 */
        TMP6,
        /** 排行榜點數類型 7 */
        TMP7,
        /** 排行榜點數類型 8 */
        TMP8,
        /** 排行榜點數類型 智慧王 9 */
        TRIVIA_RANK,
        /** 排行榜點數類型 10 */
        TMP10,
        /** 排行榜點數類型 11 */
        TMP11,
        /** 排行榜點數類型 12 */
        TMP12,
        /** 排行榜點數類型 13 */
        TMP13,
        /** 排行榜點數類型 智慧王答題 14 */
        TRIVIA_ANSWER,
        /** 排行榜點數類型 軍功 15 */
        ARMY,
        /** 排行榜點數類型 陪玩 16 */
        ACCOMPANY,
        /** 排行榜點數類型 17 */
        TMP17,
        /** 排行榜點數類型 直播時間 18 */
        STREAM_TIME,
        /** 排行榜點數類型 新星 19 */
        NEW_STAR,
        /** 排行榜點數類型 超級巨星 20 */
        SUPER_STAR,
        /** 排行榜點數類型 活動紅利 21 */
        EVENT,
        /** 排行榜點數類型 22 */
        TMP22,
        /** 排行榜點數類型 榮耀之路 23 */
        GLORY_ROAD,
        /** 排行榜點數類型 智慧王答題(TV) 24 */
        TRIVIA_ANSWER_TV,
        /** 排行榜點數類型 智慧王答中多抽獎紅利(TV) 25 */
        TRIVIA_REWARD_TV,
        /** 排行榜點數類型 球員直播總時間 26 */
        LEAGEUE_STREAMER_DURATION,
        /** 排行榜點數類型 球迷觀看總時間 27 */
        LEAGEUE_VIEW_DURATION,
        /** 排行榜點數類型 聯盟積分 28 */
        LEAGEUE_POINT,
        /** 排行榜點數類型 男性送禮點數 29 */
        POINT_FROM_MALE,
        /** 排行榜點數類型 女性送禮點數 30 */
        POINT_FROM_FEMALE,
        /** 排行榜點數類型 收到的的總貢獻 31 */
        RECEIVED_GIFTS_COUNT,
        /** 排行榜點數類型 32 */
        BAGGAGE_POINT_FROM,
        /** 排行榜點數類型 觀看時間 33 */
        WATCHED_DURATION,
        /** 排行榜點數類型 直播事件分類 34 */
        CATEGORY_STREAM_EVENT,
        /** 排行榜點數類型 聯盟 35 */
        LEAGUE,
        /** 排行榜點數類型 啾啾鳥 36 */
        FLAPPY_BIRD,
        /**
         * Entries without a doc comment still hold their slot. This one is 37, and TMP38 to TMP41
         * keep TMP42 at 42.
         */
        FLAPPY_BIRD_JP,
        TMP38,
        TMP39,
        TMP40,
        TMP41,
        /** 排行榜點數類型 42 */
        TMP42,
        /** 排行榜點數類型 43 */
        LABOR_REWARD,
        /** 排行榜點數類型 瘋狂階梯_普通 44 */
        CRAZY_STAIR_NORMAL,
        /** 排行榜點數類型 瘋狂階梯_專家 45 */
        CRAZY_STAIR_EXPERT,
        /** 排行榜點數類型 瘋狂階梯_趣味 46 */
        CRAZY_STAIR_FUN,
        /** 排行榜點數類型 47 */
        TMP47,
        /**
         * Placeholders that keep PKWIN at 51.
         */
        TMP48,
        TMP49,
        TMP50,
        /** 排行榜點數類型 51 */
        PKWIN,
        /** 排行榜點數類型 角色魅力 52 */
        AVATAR_CHARM,
        /** 排行榜點數類型 53 */
        CHARM_POINT_NEW_53,
        /** 排行榜點數類型 54 */
        RECEIVE_POINTS_OFFLINE_54,
        /** 排行榜點數類型 55 */
        SEND_POINTS_OFFLINE_55,
        /** 排行榜點數類型 56 */
        GO_KART,
    }

    /**
     * Order fixes the values read by getPointPeriod: NONE is 0, ALL is 1, DAY is 2, and so on up
     * to YEAR at 6.
     */
    public enum LeaderboardsPointPeriod {
        NONE,
        ALL,
        DAY,
        MONTH,
        WEEK,
        HOUR,
        YEAR
    }

    public enum LeaderboardsPointDateShift {
        LAST_MONTH,
        THIS_MONTH
    }

    /**
     * Order fixes the values read by getLayoutType. LayoutTypeDummy takes 0, so real layouts start
     * at 1.
     */
    public enum LayoutType {
        LayoutTypeDummy,
        LayoutTypePoint,
        LayoutTypeTimes,
        LayoutTypeDuration,
        LayoutTypeDurationHR,
        LayoutTypePeople
    }
}
