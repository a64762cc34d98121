/*
 * Plain value holder for an index, a seconds countdown and a reward image URL.
 */
package com.ixberel.media17.modules.incentive.superfan.model

data class SnackInfos(
    val index: Int,
    val countdownSecs: Int,
    val rewardImageURL: String
)
