/*
 * Bundles owned cards, reward packs and rule texts; any of the three lists may be null.
 */
package com.ixberel.media17.modules.dailypoker.model

import com.ixberel.media17.model.I18TokenModel

data class DailyPokerInfoModel(
        var cardsOwned: List<PokerCardModel>?,
        var rewardPacks: List<RewardPackModel>?,
        var rules: List<I18TokenModel>?
)
