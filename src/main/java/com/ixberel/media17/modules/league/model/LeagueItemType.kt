/*
 * Tags league list rows with a fixed integer code: create title or league.
 */
package com.ixberel.media17.modules.league.model

enum class LeagueItemType(val value: Int) {
    CREATE_TITLE(1),
    LEAGUE_MODEL(2)
}
