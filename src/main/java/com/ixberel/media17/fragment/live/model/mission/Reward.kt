/*
 * Immutable reward record carrying both a plain name and a localized name token.
 */
package com.ixberel.media17.fragment.live.model.mission

import com.ixberel.media17.model.I18TokenModel

data class Reward(
    val rewardName: String,
    val rewardType: Int,
    val rewardTypeIconURL: String,
    val value: Int,
    val rewardNameI18n: I18TokenModel,
    val rewardID: String

)
