/*
 * Converts the rewards response into the rewards screen model. Each entry's missing text fields
 * become "". Its delivery method and status go through the enum types' valueOf, and its optional
 * call-to-action is converted the same way. A missing rewards list yields an empty list rather
 * than null.
 */
package com.ixberel.media17.modules.vipmembership.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.vipmembership.model.RewardCallToActionInfo
import com.ixberel.media17.modules.vipmembership.model.RewardCallToActionType
import com.ixberel.media17.modules.vipmembership.model.VipDeliveryType
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.vipmembership.model.VipRewardUiModel
import com.ixberel.media17.modules.vipmembership.model.VipRewardsModel
import com.ixberel.media17.modules.vipmembership.model.VipStatusType

class VipRewardMapper : Mappable<VipRewardsModel, VipRewardUiModel> {
    override fun invoke(from: VipRewardsModel): VipRewardUiModel {
        return VipRewardUiModel(
            rewards = from.rewards?.map {
                // Same field handling as the reward mapping in VipMembershipMapper, plus the
                // call-to-action, which only this mapper carries over.
                VipRewardInfo(
                    rewardID = it.rewardID ?: "",
                    name = it.name ?: "",
                    image = it.image ?: "",
                    deliveryMethod = VipDeliveryType.valueOf(it.deliveryMethod),
                    status = VipStatusType.valueOf(it.status),
                    link = it.link ?: "",
                    callToAction = it.callToAction?.let { callToActionInfo ->
                        RewardCallToActionInfo(
                            type = RewardCallToActionType.valueOf(callToActionInfo.type),
                            hottestStreamID = callToActionInfo.hottestStreamID
                        )
                    }
                )
            } ?: emptyList()
        )
    }
}
