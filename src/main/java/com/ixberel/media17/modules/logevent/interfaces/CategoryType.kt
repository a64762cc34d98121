/*
 * Maps the two mission categories to snake_case strings; trackMissionAction and trackMissionClaim
 * take it.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class CategoryType(val categoryName: String) {
    MISSION_REFERRAL("mission_referral"),
    MISSION_BAGGAGE("mission_baggage")
}
