/*
 * Parcelable holder for a rank, a score difference and a numeric star code, which is exposed as an
 * enum computed on each read.
 */
package com.ixberel.media17.modules.leaderboard.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
class NowSuperStarInfoModel(
        val rank: Int = 0,
        @SerializedName("type") val _type: Int = 0,
        val scoreDiff: Int = 0
) : Parcelable {
    val type: StarType
        get() {
            // Only codes 1 and 2 map to named kinds; 0, the default, or any other code yields
            // DEFAULT.
            return when (_type) {
                1 -> StarType.SUPER_STAR
                2 -> StarType.NEW_STAR
                else -> StarType.DEFAULT
            }
        }

    enum class StarType {
        DEFAULT, SUPER_STAR, NEW_STAR
    }
}
