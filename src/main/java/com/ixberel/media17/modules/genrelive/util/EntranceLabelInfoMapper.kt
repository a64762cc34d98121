/*
 * Chooses one entrance label for a live stream by checking its fields in a fixed priority order
 * and returning at the first match. The order is group call, then premium type, then category
 * label info, then super star, then new star. When nothing matches, an achievement label is built
 * from the stream's achievement value and subtab name. Category labels take their icon and display
 * name from the stream's label info.
 */
package com.ixberel.media17.modules.genrelive.util

import com.ixberel.media17.adapter.recycleview.base.isNewStar
import com.ixberel.media17.adapter.recycleview.base.isSuperStar
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.genrelive.model.AchievementLabelInfo
import com.ixberel.media17.modules.genrelive.model.ArmyOnlyLabelInfo
import com.ixberel.media17.modules.genrelive.model.CategoryLabelInfo
import com.ixberel.media17.modules.genrelive.model.EntranceLabel
import com.ixberel.media17.modules.genrelive.model.GroupCallLabelInfo
import com.ixberel.media17.modules.genrelive.model.NewStarLabelInfo
import com.ixberel.media17.modules.genrelive.model.PaidOnlyLabelInfo
import com.ixberel.media17.modules.genrelive.model.SuperStarLabelInfo
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.ixberel.media17.utils.I18nTokenUtils

class EntranceLabelInfoMapper : Mappable<LiveModel, EntranceLabel> {

    override fun invoke(liveModel: LiveModel): EntranceLabel {
        // Group calls take top priority. If the member list is null, the count defaults to 1.
        liveModel.groupCallInfo?.let {
            return EntranceLabel(
                labelType = "GROUP_CALL",
                groupCall = GroupCallLabelInfo(memberCount = it.members?.size ?: 1)
            )
        }

        // Only premium types 1 and 2 produce a label here. A null or any other value falls through
        // to the checks below.
        when (liveModel.premiumContent?.premiumType) {
            1 -> return EntranceLabel(
                labelType = "PAID_ONLY",
                paidOnly = PaidOnlyLabelInfo
            )
            2 -> return EntranceLabel(
                labelType = "ARMY_ONLY",
                armyOnly = ArmyOnlyLabelInfo
            )
        }

        // When label info is present, the category label is returned and the star checks below are
        // skipped.
        liveModel.labelInfo?.let {
            return EntranceLabel(
                labelType = "CATEGORY",
                category = buildCategoryLabel(it, liveModel.achievementValue)
            )
        }

        // If the rank is null it defaults to 10.
        liveModel.superStarInfo?.takeIf { it.isSuperStar() }?.let {
            return EntranceLabel(
                labelType = "SUPER_START",
                superStar = SuperStarLabelInfo(rank = liveModel.superStarInfo?.rank ?: 10)
            )
        }

        // Reached only when the stream is not a super star, because that case has already
        // returned.
        liveModel.superStarInfo?.takeIf { it.isNewStar() }?.let {
            return EntranceLabel(
                labelType = "NEW_START",
                newStar = NewStarLabelInfo(rank = liveModel.superStarInfo?.rank ?: 10)
            )
        }

        // Fallback used when none of the checks above matched.
        return EntranceLabel(
            labelType = "ACHIEVEMENT",
            achievement = AchievementLabelInfo(
                achievementValue = liveModel.achievementValue,
                subtabDisplayName = liveModel.subtabDisplayName
            )
        )
    }

    /**
     * A blank icon URL becomes null. The display name prefers displaylabel when it is non-empty;
     * otherwise the raw label is run through I18nTokenUtils.toSpanned and turned into plain text.
     */
    private fun buildCategoryLabel(labelInfoModel: LabelInfoModel, achievementValue: Long): CategoryLabelInfo {
        return CategoryLabelInfo(
            achievementValue = achievementValue,
            categoryIconUrl = labelInfoModel.iconURL.takeIf { it.isNotBlank() },
            displayName = if (!labelInfoModel.displaylabel.isNullOrEmpty()) {
                labelInfoModel.displaylabel
            } else {
                I18nTokenUtils.toSpanned(labelInfoModel.label).toString()
            }
        )
    }
}
