/*
 * Splits the owned-cards and reward-pack screen into a presenter, which loads or refreshes data
 * and handles pack taps and claims, and a view, which shows counts, lists, pack detail, empty
 * states and toasts.
 */
package com.ixberel.media17.modules.dailypoker.interfaces

import com.ixberel.media17.modules.common.base.PresenterBase
import com.ixberel.media17.modules.common.base.ViewBase
import com.ixberel.media17.modules.dailypoker.model.PokerCardModel
import com.ixberel.media17.modules.dailypoker.model.RewardPackModel

interface PokerContract {
    interface PokerMyPossessionView: ViewBase {
        fun showPackCount(count:Int)
        fun showRewardCount(count:Int)
        fun showRewardPacks(rewardPacks: List<RewardPackModel>?)
        fun showOwnedCards(ownedCards: List<PokerCardModel>?)
        fun showRewardPackDetail(detail: RewardPackModel?)
        fun setClaimEnabled(enable: Boolean)
        fun showEmptyState()
        fun showEmptyCards()
        fun showClaimToast(message: String, duration: Int)
    }
    interface PokerMyPossessionPresenter: PresenterBase {
        /**
         * Takes a list position, not a pack ID.
         */
        fun onPackTapped(index: Int)
        fun claimReward()

        fun loadPossession()
        fun refreshPacks()
    }
}
