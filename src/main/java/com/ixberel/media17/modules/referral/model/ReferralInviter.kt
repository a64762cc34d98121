/*
 * Carries an inviter's nullable identity fields as a Parcelable generated by Parcelize, so it can
 * travel in Android bundles and intents.
 */
package com.ixberel.media17.modules.referral.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferralInviter(
    val userID: String?,
    val displayName: String?,
    val picture: String?,
    val openID: String?
) : Parcelable
