/*
 * A closed set of label kinds that can be parceled, each carrying only its own data: an
 * achievement value with an optional tab name, a reminder time, label info with a name, or a fixed
 * premium or leaderboard type. The two nested groups set their type code in the constructor, so
 * callers can read premiumType or starType without checking the subtype.
 */
package com.ixberel.media17.adapter.recycleview.base

import android.os.Parcelable
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import kotlinx.parcelize.Parcelize

sealed class LabelState: Parcelable {
    @Parcelize
    data class AchievementLabel(val achievementValue: Long, val subTabDisplayName: String?): LabelState()

    @Parcelize
    object RecapLabel: LabelState()

    @Parcelize
    class ScheduleReminderLabel(val reminderTime: Long): LabelState()

    @Parcelize
    data class CategoryLabel(
        val labelInfo: LabelInfoModel,
        val labelName: String
    ) : LabelState()

    sealed class PremiumLabel(val premiumType: Int): LabelState() {

        @Parcelize
        object PaidLabel: PremiumLabel(1) {}

        @Parcelize
        object ArmyOnly: PremiumLabel(2) {}

    }

    /**
     * starType is the ordinal of the matching StarType, so reordering that enum changes the codes
     * these labels carry.
     */
    sealed class LeaderboardTop10Label(val starType: Int): LabelState() {

        @Parcelize
        data class SuperStarLabel(val rank: Int): LeaderboardTop10Label(SuperStarInfoModel.StarType.SUPER_STAR.ordinal) {}

        @Parcelize
        data class NewStarLabel(val rank: Int): LeaderboardTop10Label(SuperStarInfoModel.StarType.NEW_STAR.ordinal) {}

    }
}
