/*
 * These are record status filters, and value is the Int passed to the repository.
 */
package com.ixberel.media17.modules.referral.viewmodel

enum class ReferralRecordStatus(val value: Int) {
    NONE(0),
    PROCESSING(1),
    COMPLETED(2),
    REJECTED(3),
    EXPIRED(4);
}
