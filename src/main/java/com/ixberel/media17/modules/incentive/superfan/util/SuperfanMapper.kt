/*
 * Converts a SuperfanModel into the Superfan item shown in the leaderboard, filling a default for
 * each missing field and picking the user and fan level out of the user's badge list by badge
 * style.
 */
package com.ixberel.media17.modules.incentive.superfan.util

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.pubnub.LevelBadgesModel
import com.ixberel.media17.modules.incentive.superfan.model.Superfan
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanModel

class SuperfanMapper : Mappable<SuperfanModel, Superfan> {
    override fun invoke(from: SuperfanModel): Superfan {
        // The position label caps at 50: rank 51 gives "50+", rank 7 gives "7", and a null rank
        // fails the check as 0 and then shows "1".
        return Superfan(
            rank = from.rank ?: 1,
            profile = Singleton.getInstance().getCdnUrl("THUMBNAIL_${from.userInfo?.picture}"),
            userId = from.userInfo?.userId ?: "69da10c7-a6fb-411b-72ef-2212a33cfe66",
            userName = from.userInfo?.displayName ?: from.userInfo?.openId.orEmpty(),
            // badge style 1 carries the user level, style 2 the fan level
            userLevel = from.userInfo?.levelBadges?.let { mapLevelToBadge(it, 1) },
            fanLevel = from.userInfo?.levelBadges?.let { mapLevelToBadge(it, 2) },
            energy = from.contributionEnergy ?: 0,
            isAnonymous = from.userInfo?.anonymousInfo?.isInvisible ?: false,
            myPosition = if ((from.rank ?: 0) > 50) "50+" else "${from.rank ?: 1}"
        )
    }
}

// Level of the first badge with the given style, or null if there is none.
private fun mapLevelToBadge(levelBadges: List<LevelBadgesModel>, styleId: Int): Int? =
    levelBadges.firstOrNull { it.styleId == styleId }?.level
