/*
 * One ranked superfan entry; both levels may be null, and myPosition defaults to the string "100"
 * when not given.
 */
package com.ixberel.media17.modules.incentive.superfan.model

data class Superfan(
    val rank: Int,
    val profile: String,
    val userId: String,
    val userName: String,
    val fanLevel: Int?,
    val userLevel: Int?,
    val energy: Int,
    val isAnonymous: Boolean = false,
    val myPosition: String = "100"
)
