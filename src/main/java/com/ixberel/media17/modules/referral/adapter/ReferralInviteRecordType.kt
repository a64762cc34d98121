/*
 * Integer view-type codes for the invite-record list: 0 for an invitee row and 1 for a load-more
 * row.
 */
package com.ixberel.media17.modules.referral.adapter

enum class ReferralInviteRecordType(val value: Int) {
    RECORD(0),
    LOAD_MORE(1),
}
