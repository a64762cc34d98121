/*
 * A single rank entry whose nullable fields default to zero or null.
 */
package com.ixberel.media17.modules.incentive.superfan.model

data class SuperfanModel(
    val rank: Int? = 0,
    val contributionEnergy: Int? = 0,
    val userInfo: SimpleUserModel? = null
)
