/*
 * Defines the leaderboard tabs, each bundling Android resource ids for its title string, title
 * color, icon and list background drawable.
 */
package com.ixberel.media17.model.enums

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixberel.media17.R

/**
 * Every entry must pass all four resource ids. The resource annotations let lint check that each
 * argument is the matching resource kind.
 */
enum class LeaderBoardTabType(
    @StringRes val titleResId: Int,
    @ColorRes val titleColor: Int,
    @DrawableRes val iconResId: Int,
    @DrawableRes val bgRes: Int
) {
    PK(
        R.string.leaderboard_rank_pk,
        R.color.gold,
        R.drawable.ic_button_pk,
        R.drawable.shape_leaderboard_list_gold
    ),
    /**
     * HOUR_EVENT, GIFT and AVATAR_WEEKLY_EVENT share the purple color and purple background, and
     * differ only in title and icon.
     */
    HOUR_EVENT(
        R.string.leaderboard_hour_rank_title,
        R.color.purple,
        R.drawable.ic_button_game,
        R.drawable.shape_leaderboard_list_purple
    ),
    GIFT(
        R.string.gift,
        R.color.purple,
        R.drawable.ic_tab_giftwall,
        R.drawable.shape_leaderboard_list_purple
    ),
    SNACK(
        R.string.text_gift_snack,
        R.color.orange,
        R.drawable.ic_snack_blue,
        R.drawable.shape_leaderboard_list_orange
    ),
    WATCH_TIME(
        R.string.leaderboard_watch_time_event,
        R.color.pink,
        R.drawable.ic_tab_watchtime,
        R.drawable.shape_leaderboard_list_pink
    ),
    AVATAR_WEEKLY_EVENT(
        R.string.leaderboard_avatar_event,
        R.color.purple,
        R.drawable.ic_surprise_box,
        R.drawable.shape_leaderboard_list_purple
    )
}
