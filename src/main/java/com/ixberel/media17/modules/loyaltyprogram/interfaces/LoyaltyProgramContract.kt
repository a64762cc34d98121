/*
 * Declares, as nested interfaces, a badge data store and two presenters; only signatures appear
 * here. The store mutates badges by value or by list index and sets a badge count. The loyalty
 * presenter only reads: badge lists, the current badge (nullable), level, count and two flags.
 */
package com.ixberel.media17.modules.loyaltyprogram.interfaces

import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel

interface LoyaltyProgramContract {

    interface LoyaltyProgramDataStore {

        fun reset()

        fun addBadge(badge: BadgeViewModel)

        fun getBadges(): List<BadgeViewModel>

        fun removeBadge(badge: BadgeViewModel)

        /**
         * The index-based methods here and below imply a positional order of badges, presumably
         * the order returned by getBadges.
         */
        fun removeBadgeAt(index: Int)

        fun updateBadge(badge: BadgeViewModel)

        fun setBadgeUnlocked(index: Int)

        fun setBadgeLocked(index: Int)

        fun setBadgeSelected(index: Int)

        fun setBadgeCount(count: Int)

    }

    interface LoyaltyProgramPresenter {

        fun getCurrentBadge(): BadgeViewModel?

        fun getAchievedBadges(): List<BadgeViewModel>

        fun getPendingBadges(): List<BadgeViewModel>

        fun getLockedBadges(): List<BadgeViewModel>

        fun getAllBadges(): List<BadgeViewModel>

        fun getRecentBadges(): List<BadgeViewModel>

        fun getSelectedBadges(): List<BadgeViewModel>

        fun getLevel(): Int

        fun getBadgeCount(): Int

        fun isEnabled(): Boolean

        fun isCompleted(): Boolean
    }

    /**
     * Declares no members, so any class can implement it without adding methods.
     */
    interface AnnualGloryRoadPresenter
}
