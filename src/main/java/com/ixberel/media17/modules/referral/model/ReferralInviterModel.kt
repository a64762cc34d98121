/*
 * Wraps one nullable inviter so it can be parcelled and passed as a single value.
 */
package com.ixberel.media17.modules.referral.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferralInviterModel(val inviter: ReferralInviter?) : Parcelable
