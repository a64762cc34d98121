/*
 * Pairs an optional ranked fan list with a separate self entry.
 */
package com.ixberel.media17.modules.incentive.superfan.model

data class SuperfanListModel(
    val superfanRanks: List<SuperfanModel>? = null,
    val selfInfo: SuperfanModel?
)
