/*
 * Holds openID, picture and giftID strings, each defaulting to empty.
 */
package com.ixberel.media17.model.pubnub

data class GachaBarrage(
    val openID: String = "",

    val picture: String = "",

    val giftID: String = ""
)
