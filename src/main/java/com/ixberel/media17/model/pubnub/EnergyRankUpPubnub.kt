package com.ixberel.media17.model.pubnub

/**
 * Defaults apply when fields are absent: rank 1, empty animationID, needPopUp true.
 */
data class EnergyRankUpPubnub(
    val rank: Int = 1,

    val animationID: String = "",

    val needPopUp: Boolean = true

)
