/*
 * Converts the VIP membership response, whose fields may be null, into the screen model, filling
 * gaps with defaults: "" for text, 0 or 0L for numbers, and an empty list for collections. It
 * builds the current-level block first, then the renewal block. The renewal block reads the same
 * point thresholds that drive the progress percentage. Fixed titles are given as string resource
 * ids, and the renewal info and message texts are turned into styled text by I18nTokenUtils.
 */
package com.ixberel.media17.modules.vipmembership.util

import com.ixberel.media17.R
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.vipmembership.model.VipCurrentInfo
import com.ixberel.media17.modules.vipmembership.model.VipCurrentLevelInfo
import com.ixberel.media17.modules.vipmembership.model.VipDeliveryType
import com.ixberel.media17.modules.vipmembership.model.VipEventInfo
import com.ixberel.media17.modules.vipmembership.model.VipLevelInfo
import com.ixberel.media17.modules.vipmembership.model.VipMembershipModel
import com.ixberel.media17.modules.vipmembership.model.VipMembershipUiModel
import com.ixberel.media17.modules.vipmembership.model.VipRenewalInfo
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.vipmembership.model.VipStatusType
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * Stateless, so one instance can map any number of responses.
 */
class VipMembershipMapper : Mappable<VipMembershipModel, VipMembershipUiModel> {
    override fun invoke(from: VipMembershipModel): VipMembershipUiModel {
        val openID = from.openID ?: ""
        // If currentInfo is missing, the result is still a full object with level 0, empty
        // strings, a zero renewal timestamp and no events.
        val currentInfo = VipCurrentInfo(
            currentLevel = VipCurrentLevelInfo(
                level = from.currentInfo?.currentLevel?.level ?: 0,
                name = from.currentInfo?.currentLevel?.name ?: "",
                cardImage = from.currentInfo?.currentLevel?.cardImage ?: "",
                channelLink = from.currentInfo?.currentLevel?.channelLink ?: "",
                limitedEvents = from.currentInfo?.currentLevel?.limitedEvents?.map {
                    // Each limited event gets the same gift-name resource as its title, and only
                    // its image and link come from the response.
                    VipEventInfo(
                        title = R.string.vip_membership_gift_name,
                        image = it.image ?: "",
                        link = it.link ?: ""
                    )
                } ?: emptyList()
            ),
            period = from.currentInfo?.period ?: "",
            renewalTimestamp = from.currentInfo?.renewalTimestamp ?: 0L
        )
        // Points default to 0, so a missing renewalInfo gives current and next thresholds of 0,
        // which takes the 100 branch below.
        val currentPoint = from.renewalInfo?.currentPoint ?: 0L
        val currentLevelPoint = from.renewalInfo?.currentLevel?.threshold ?: 0L
        // With no next level this falls back to the current threshold, so the gap is zero and
        // progress reads full. Example: current threshold 1000, next 3000 and 1500 points gives
        // (500 / 2000) * 100 = 25.
        val nextLevelPoint = from.renewalInfo?.nextLevel?.threshold ?: currentLevelPoint

        // Percentage of the way from the current level's threshold to the next one; full once reached
        val progress = if (nextLevelPoint > currentLevelPoint && nextLevelPoint - currentPoint.toDouble() > 0.0) {
            (((currentPoint.toDouble() - currentLevelPoint) / (nextLevelPoint - currentLevelPoint)) * 100).toInt()
        } else {
            // Points at or past the next threshold, or no gap to the next level, also land here.
            100
        }
        // The current level's threshold reuses currentLevelPoint, so the displayed threshold and
        // the progress maths always agree.
        val renewalInfo = VipRenewalInfo(
            progress = progress,
            progressInfo = I18nTokenUtils.toSpanned(from.renewalInfo?.progressInfo),
            progressMsg = I18nTokenUtils.toSpanned(from.renewalInfo?.progressMsg),
            faqTitle = R.string.vip_membership_description,
            faqLink = from.renewalInfo?.faqLink ?: "",
            currentPoint = currentPoint,
            currentLevel = VipLevelInfo(
                level = from.renewalInfo?.currentLevel?.level ?: 0,
                name = from.renewalInfo?.currentLevel?.name ?: "",
                icon = from.renewalInfo?.currentLevel?.icon ?: "",
                threshold = currentLevelPoint,
                rewards = from.renewalInfo?.currentLevel?.rewards?.map {
                    // The same reward conversion is repeated for the next level and in
                    // VipRewardMapper; change all three together.
                    VipRewardInfo(
                        rewardID = it.rewardID ?: "",
                        name = it.name ?: "",
                        image = it.image ?: "",
                        deliveryMethod = VipDeliveryType.valueOf(it.deliveryMethod),
                        status = VipStatusType.valueOf(it.status),
                        link = it.link ?: ""
                    )
                } ?: emptyList()
            ),
            nextLevel = from.renewalInfo?.let {
                // This level is built whenever renewalInfo exists, even when nextLevel is absent,
                // and then holds zero and empty fields. Its threshold defaults to 0L, unlike
                // nextLevelPoint, which falls back to the current threshold. It is null only when
                // renewalInfo itself is null.
                VipLevelInfo(
                    level = it.nextLevel?.level ?: 0,
                    name = it.nextLevel?.name ?: "",
                    icon = it.nextLevel?.icon ?: "",
                    threshold = it.nextLevel?.threshold ?: 0L,
                    rewards = it.nextLevel?.rewards?.map { reward ->
                        VipRewardInfo(
                            rewardID = reward.rewardID ?: "",
                            name = reward.name ?: "",
                            image = reward.image ?: "",
                            deliveryMethod = VipDeliveryType.valueOf(reward.deliveryMethod),
                            status = VipStatusType.valueOf(reward.status),
                            link = reward.link ?: ""
                        )
                    } ?: emptyList()
                )
            }
        )
        // openID falls back to "" when missing, so callers never receive a null id.
        return VipMembershipUiModel(
            openID = openID,
            currentInfo = currentInfo,
            renewalInfo = renewalInfo
        )
    }
}
