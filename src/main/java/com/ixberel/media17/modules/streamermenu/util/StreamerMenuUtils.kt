/*
 * Maps each streamer menu item type to its badge and counter flags and to the title, description,
 * icon and background resources shown for it. It also works out the remaining amount and the
 * progress percent within a labor reward rank tier. Each mapping is a stateless `when` over the
 * type, so callers can query them in any order.
 */
package com.ixberel.media17.modules.streamermenu.util

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixberel.media17.R
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankInfo
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType

object StreamerMenuUtils {

    /**
     * Only HOURLY_RANKING, SNACK and AVATAR_EVENT get a badge, so BOBY_COIN has a counter (see
     * hasCounter) but no badge.
     */
    fun shouldShowBadge(itemType: StreamerMenuItemType): Boolean = when (itemType) {
        StreamerMenuItemType.HOURLY_RANKING,
        StreamerMenuItemType.SNACK,
        StreamerMenuItemType.AVATAR_EVENT -> true

        else -> false
    }

    @StringRes
    fun getTitleRes(itemType: StreamerMenuItemType, isActive: Boolean): Int = when (itemType) {
        StreamerMenuItemType.HOURLY_RANKING -> R.string.Room_HourlyRank_Menu_Title
        StreamerMenuItemType.SNACK -> {
            if (isActive) R.string.Room_Snack_Menu_Title_Ongoing else R.string.Room_Snack_Menu_Title_Starting
        }
        StreamerMenuItemType.BOBY_COIN -> R.string.Streamer_Open_Drawer_Title
        StreamerMenuItemType.AVATAR_EVENT -> R.string.Room_Avatar_Menu_Title
        else -> R.string.Room_Avatar_Menu_Title
    }

    @StringRes
    fun getDescriptionRes(itemType: StreamerMenuItemType): Int = when (itemType) {
        StreamerMenuItemType.HOURLY_RANKING -> R.string.Room_HourlyRank_Menu_Description
        StreamerMenuItemType.SNACK -> R.string.Room_Snack_Menu_Description
        StreamerMenuItemType.BOBY_COIN -> R.string.Streamer_Open_Drawer_Description
        StreamerMenuItemType.AVATAR_EVENT -> R.string.Common_Enter
        else -> 2131892775
    }

    @DrawableRes
    fun getIconRes(itemType: StreamerMenuItemType): Int = when (itemType) {
        StreamerMenuItemType.HOURLY_RANKING -> R.drawable.hourlyranking_medal
        StreamerMenuItemType.SNACK -> R.drawable.hourlyranking_event_tab
        StreamerMenuItemType.BOBY_COIN -> R.drawable.boby_coin_icon
        StreamerMenuItemType.AVATAR_EVENT -> R.drawable.avatar_seal
        else -> 2131233398
    }

    @ColorRes
    fun getBackgroundColorRes(itemType: StreamerMenuItemType): Int = when (itemType) {
        StreamerMenuItemType.HOURLY_RANKING -> R.color.color16A7C5
        StreamerMenuItemType.SNACK -> R.color.colorF4C363
        StreamerMenuItemType.BOBY_COIN -> R.color.color16A7C5
        StreamerMenuItemType.AVATAR_EVENT -> R.color.color16A7C5
        else -> 2131101120
    }

    /**
     * AVATAR_EVENT shows a badge but has no counter.
     */
    fun hasCounter(itemType: StreamerMenuItemType): Boolean = when (itemType) {
        StreamerMenuItemType.HOURLY_RANKING,
        StreamerMenuItemType.SNACK,
        StreamerMenuItemType.BOBY_COIN -> true
        else -> false
    }

    fun isSnack(itemType: StreamerMenuItemType): Boolean = itemType == StreamerMenuItemType.SNACK

    // 距離最大值還差多少，沒有資料時為 0
    fun getRemainingToMax(rank: List<LaborRewardRankInfo>, index: Int, current: Int): Int {
        val info: LaborRewardRankInfo? = rank.getOrNull(index)
        return if (info != null) info.max - current else 0
    }

    // 進度條百分比，沒有資料時為 0
    fun getRankProgressPercent(rank: List<LaborRewardRankInfo>, index: Int, current: Int): Int {
        val info: LaborRewardRankInfo? = rank.getOrNull(index)
        return if (info != null) ((current - info.min).toFloat() / (info.max - info.min) * 100).toInt() else 0
    }

    fun isBobyCoin(itemType: StreamerMenuItemType): Boolean =
        itemType == StreamerMenuItemType.BOBY_COIN
}
