/*
 * Maps an army rank number to its drawables and display name, and a duration code to a period
 * label. Ranks 1 to 5 each pick a colour (green, purple, orange, yellow, gold), and any other
 * value, including null, falls to a fallback: a grey drawable, a green badge, 0 or an empty
 * string. The Int extensions serve Kotlin callers. The ArmyExt object exposes the same mappers as
 * static methods for Java.
 */
package com.ixberel.media17.modules.army.extension

import androidx.annotation.DrawableRes
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.getArmyPromotionBannerResIdByRegion

/**
 * Null, 0 and values above 5 all give the grey icon, so callers need not check the rank first.
 */
@DrawableRes
fun getRankIconResId(integer: Int?): Int = when (integer) {
        5 -> R.drawable.ic_army_role_lady_gold
        4 -> R.drawable.ic_army_role_lady_yellow
        3 -> R.drawable.ic_army_role_lady_orange
        2 -> R.drawable.ic_army_role_lady_purple
        1 -> R.drawable.ic_army_role_lady_green
        else -> R.drawable.ic_army_role_lady_grey
    }

/**
 * Strings come from the application context, so this works without an Activity. For example, rank
 * 2 gives the captain string, and null or 6 gives "".
 */
fun getRankName(integer: Int?): String {
    with(Story17Application.getContext()) {
        return when (integer) {
            5 -> getString(R.string.army_privilege_rank_corporal)
            4 -> getString(R.string.army_privilege_rank_general)
            3 -> getString(R.string.army_privilege_rank_colonel)
            2 -> getString(R.string.army_privilege_rank_captain)
            1 -> getString(R.string.army_privilege_rank_Sergeant)
            else -> ""
        }
    }
}

/**
 * Uses the same 1 to 5 colour scale as getRankIconResId, but with the large drawables.
 */
@DrawableRes
fun getRankLargeIconResId(integer: Int?): Int = when (integer) {
        5 -> R.drawable.ic_army_role_lady_large_gold
        4 -> R.drawable.ic_army_role_ladyl_large_yellow
        3 -> R.drawable.ic_army_role_lady_large_orange
        2 -> R.drawable.ic_army_role_lady_large_purple
        1 -> R.drawable.ic_army_role_lady_large_green
        else -> R.drawable.ic_army_role_lady_large_grey
    }

/**
 * Uses the same 1 to 5 colour scale, with the small drawables.
 */
@DrawableRes
fun getRankSmallIconResId(integer: Int?): Int = when (integer) {
    5 -> R.drawable.ic_army_role_lady_small_gold
    4 -> R.drawable.ic_army_role_lady_smalll_yellow
    3 -> R.drawable.ic_army_role_lady_small_orange
    2 -> R.drawable.ic_army_role_lady_small_purple
    1 -> R.drawable.ic_army_role_lady_small_green
    else -> R.drawable.ic_army_role_lady_large_grey
}

/**
 * Each period matches both its day form and its month form, so "P90D" and "P3M" give the same
 * quarter label. Any other code, such as "P1Y" or null, gives "".
 */
fun getPeriodLabel(rankLadyLifetime: String?) = when (rankLadyLifetime) {
        "P30D", "P1M" -> Story17Application.getContext().getString(R.string.ArmyFragment_TwoNewMonth)
        "P90D", "P3M" ->  Story17Application.getContext().getString(R.string.ArmyFragment_TwoNewQuarter)
        "P180D", "P6M" -> Story17Application.getContext().getString(R.string.ArmyFragment_TwoNewYear)
        else -> ""
    }

/**
 * The region, null included, goes unchanged to the model's region mapper.
 */
fun getArmyPromotionBannerResId(region: Region?): Int = getArmyPromotionBannerResIdByRegion(region)

/**
 * The receiver is a non-null Int and the fallback is green, so rank 1 and an unknown rank both
 * give the green badge.
 */
@DrawableRes
fun Int.getRankBadgeResId() = when (this) {
    2 -> R.drawable.ic_army_role_lady_badge_purple
    3 -> R.drawable.ic_army_role_lady_badge_orange
    4 -> R.drawable.ic_army_role_lady_badge_yellow
    5 -> R.drawable.ic_army_role_lady_badge_gold
    else -> R.drawable.ic_army_role_lady_badge_green
}

/**
 * An unknown rank gives 0, not a drawable, so callers must treat 0 as "no frame".
 */
@DrawableRes
fun Int.getRankFrameResId() = when (this) {
    1 -> R.drawable.ic_army_role_lady_frame_green
    2 -> R.drawable.ic_army_role_lady_frame_purple
    3 -> R.drawable.ic_army_role_lady_frame_orange
    4 -> R.drawable.ic_army_role_lady_frame_yellow
    5 -> R.drawable.ic_army_role_lady_frame_gold
    else -> 0
}

/**
 * The rank's frame doubles as the background behind a rank member and as an avatar's rank
 * foreground; unknown ranks return 0 ("no background").
 */
@DrawableRes
fun Int.getRankBackgroundResId() = getRankFrameResId()

/** The rank's display name, as getRankName gives it. */
val Int.rankName: String get() = getRankName(this)

/**
 * The same mappers under the class name Java and Kotlin callers write (ArmyExt.getRankName(rank)).
 */
object ArmyExt {
    // Each call is fully qualified because an unqualified getRankIconResId(rank) inside this
    // object would resolve to the member itself and recurse forever.
    @JvmStatic fun getRankIconResId(rank: Int?): Int = com.ixberel.media17.modules.army.extension.getRankIconResId(rank)
    @JvmStatic fun getRankName(rank: Int?): String = com.ixberel.media17.modules.army.extension.getRankName(rank)
    @JvmStatic fun getRankLargeIconResId(rank: Int?): Int = com.ixberel.media17.modules.army.extension.getRankLargeIconResId(rank)
    @JvmStatic fun getRankSmallIconResId(rank: Int?): Int = com.ixberel.media17.modules.army.extension.getRankSmallIconResId(rank)
    @JvmStatic fun getPeriodLabel(duration: String?): String = com.ixberel.media17.modules.army.extension.getPeriodLabel(duration)
    // These take a non-null Int because they call the Int extensions, which have no nullable
    // receiver.
    @JvmStatic fun getRankBadgeResId(rank: Int): Int = rank.getRankBadgeResId()
    @JvmStatic fun getRankFrameResId(rank: Int): Int = rank.getRankFrameResId()
    @JvmStatic fun getRankBackgroundResId(rank: Int): Int = rank.getRankBackgroundResId()
}
