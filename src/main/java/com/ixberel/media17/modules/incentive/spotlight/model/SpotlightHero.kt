/*
 * Describes one user as a Parcelable record that Gson fills from the JSON keys named in the
 * annotations; every field but isAnonymous is nullable.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightHero(
    @SerializedName("userID") val userId: String?,
    @SerializedName("openID") val openId: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("picture") val picture: String?,
    @SerializedName("giftSent") val bbcContributed: Long?,
    @SerializedName("isAnonymous") val isAnonymous: Boolean = false,
) : Parcelable
