/*
 * Kinds of streamer menu item; lists of these drive the info dialog.
 */
package com.ixberel.media17.modules.streamermenu.interfaces

enum class StreamerMenuItemType {
    ACHIEVEMENT,
    HOURLY_RANKING,
    BOBY_COIN,
    SNACK,
    LEADERBOARD,
    AVATAR_EVENT,
    NONE
}
