/*
 * Maps leaderboard time ranges and player roles to sub tab strings, mostly PascalCase.
 * STREAMER_PLAY and VIEWER_PLAY drop the Play word and carry just "Streamer" and "Viewer".
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class LeaderboardSubTabComponentID(val value: String) {
    DAY("Day"),
    WEEK("Week"),
    MONTH("Month"),
    TOTAL("Total"),
    STREAMER_PLAY("Streamer"),
    VIEWER_PLAY("Viewer"),
    HIGHEST("Highest"),
    REPUTATION("Reputation"),
    DURATION("Duration"),
    SUPER_STAR_LAST_HOUR("SuperStarLastHour"),
    SUPER_STAR_THIS_HOUR("SuperStarThisHour"),
    NEW_STAR_LAST_HOUR("NewStarLastHour"),
    NEW_STAR_THIS_HOUR("NewStarThisHour"),
    TODAY("Today"),
    LAST_HOUR("LastHour"),
    THIS_HOUR("ThisHour"),
    THIS_TIME("ThisTime"),
    THIS_MONTH("ThisMonth"),
    GAME("Game"),
    /**
     * The GOKART entries switch to snake_case and omit the GOKART word, so
     * "weekly_streamer_score".uppercase() names no constant and valueOf on it fails.
     */
    GOKART_MONTHLY_STREAMER_SCORE("monthly_streamer_score"),
    GOKART_WEEKLY_STREAMER_SCORE("weekly_streamer_score"),
    GOKART_MONTHLY_VIEWER_CONTRIBUTION("monthly_viewer_contribution"),
    GOKART_WEEKLY_VIEWER_CONTRIBUTION("weekly_viewer_contribution"),
    GOKART_WEEKLY_STREAMER_TIME_ATTACK("weekly_streamer_timeattack")
}
