/*
 * Pairs a LeagueItemType with a nullable LeaguesModel for one row.
 */
package com.ixberel.media17.modules.league.model

data class LeagueModelItem(
    val type: LeagueItemType,
    val model: LeaguesModel?
)
