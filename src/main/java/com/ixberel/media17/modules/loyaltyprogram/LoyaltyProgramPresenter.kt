/*
 * Serves badge lists and flags to the loyalty tabs by querying a LoyaltyProgramDataStore with
 * numeric badge types. The useSelfData flag switches the achieved and locked lists between the
 * full per-type query and narrower queries (done-only, or type plus stage), and isEnabled reports
 * that same flag. getBadgeCount and getLevel report stored values rather than counting anything.
 * Locked badges are ordered by the companion comparator before they are returned.
 */
package com.ixberel.media17.modules.loyaltyprogram

import com.ixberel.media17.modules.loyaltyprogram.datastore.LoyaltyProgramDataStore
import com.ixberel.media17.modules.loyaltyprogram.interfaces.LoyaltyProgramContract
import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel
import com.ixberel.media17.utils.ArrayUtils

class LoyaltyProgramPresenter(
    private val dataStore: LoyaltyProgramDataStore,
    private val useSelfData: Boolean,
    private val gloryRoadMode: Int
) : LoyaltyProgramContract.LoyaltyProgramPresenter{

    // badge type 3: BadgeInfoModel.LIMITED
    override fun getAchievedBadges(): List<BadgeViewModel> =
        if (useSelfData)
            dataStore.getBadgesByType(3)
        else
            dataStore.getDoneBadgesByType(3)

    // badge type 5: BadgeInfoModel.GLORY_ROAD_POST
    override fun getPendingBadges(): List<BadgeViewModel> =
        dataStore.getBadgesByType(5)

    /**
     * Returns the third constructor argument unchanged; the self-data caller passes a done count
     * here, the extras caller a glory road mode.
     */
    override fun getBadgeCount(): Int = gloryRoadMode

    // badge type 4: BadgeInfoModel.GLORY_ROAD
    override fun getSelectedBadges(): List<BadgeViewModel> =
        dataStore.getBadgesByType(4)

    override fun isEnabled(): Boolean = useSelfData

    // badge type 2: BadgeInfoModel.GLORY
    override fun getRecentBadges(): List<BadgeViewModel> =
        dataStore.getBadgesByType(2)

    /**
     * True when the store's active badges collection is not empty, judged by
     * ArrayUtils.isCollectionNotEmpty.
     */
    override fun isCompleted(): Boolean =
        ArrayUtils.isCollectionNotEmpty(dataStore.getActiveBadges())

    // badge type 1: BadgeInfoModel.ADVENTURE
    override fun getLockedBadges(): List<BadgeViewModel> =
        if(useSelfData)
            /**
             * Self data takes every type-1 badge, otherwise only those from
             * getBadgesByTypeAndStage(1, 3); both lists are then sorted with compareBadges.
             */
            dataStore.getBadgesByType(1).sortedWith(Comparator { o1, o2 -> compareBadges(o1, o2) })
        else
            dataStore.getBadgesByTypeAndStage(1, 3).sortedWith(Comparator { o1, o2 -> compareBadges(o1, o2) })

    override fun getLevel(): Int = dataStore.getSelectedType()

    // badge type 6: BadgeInfoModel.EVENT_TITLE
    override fun getAllBadges(): List<BadgeViewModel> =
        dataStore.getBadgesByType(6)

    override fun getCurrentBadge(): BadgeViewModel? =
        dataStore.getSelectedBadge()

    companion object {
        private val TAG = LoyaltyProgramPresenter::class.java.name

        // higher stage first, then by badge id
        private fun compareBadges(o1: BadgeViewModel, o2: BadgeViewModel): Int {
            var result = 0
            // Example: stages 3 and 1 give -1, so the stage-3 badge sorts first; equal stages of 2
            // fall through to the badgeId comparison.
            if (o1.currentStage > o2.currentStage) {
                result = -1
            } else if (o1.currentStage == o2.currentStage) {
                result = o1.badgeId.compareTo(o2.badgeId)
            } else {
                result = 1
            }
            return result
        }
    }

}
