/*
 * Parcelable holder for a rank, a scoreDiff and a JSON "type" code that is decoded to a StarType
 * enum and tested by two boolean helpers.
 */
package com.ixberel.media17.modules.leaderboard.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
class SuperStarInfoModel(
        val rank: Int = 0,
        @SerializedName("type") val _type: Int = 0,
        val scoreDiff: Int = 0
) : Parcelable {
    val type: StarType
        get() {
            // Decoded again on every access from _type: for example, 2 gives NEW_STAR, while 3 or
            // the default 0 gives DEFAULT.
            return when (_type) {
                1 -> StarType.SUPER_STAR
                2 -> StarType.NEW_STAR
                else -> StarType.DEFAULT
            }
        }

    /**
     * Both checks read the type getter, so an unknown code makes each of them return false.
     */
    fun isSuperStar(): Boolean = type == StarType.SUPER_STAR

    fun isNewStar(): Boolean = type == StarType.NEW_STAR

    enum class StarType {
        DEFAULT, SUPER_STAR, NEW_STAR
    }
}
