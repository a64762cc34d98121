/*
 * Holds a mission's progress as parsed by Gson: a status, goal and current values, plus an integer
 * type that getType maps to a display kind.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName

data class StatusInfo(
    internal val type: Int = 0,
    @SerializedName("status")
    var status: Int,
    @SerializedName("goalValue")
    val goalValue: Int,
    @SerializedName("nowValue")
    val nowValue: Int
) {

    /**
     * Only type 1 gives DAILY_PROGRESS; the default 0 and any other value fall back to NORMAL.
     */
    fun getType(): Companion.StatusInfoType =
        if (type == 1) Companion.StatusInfoType.DAILY_PROGRESS else Companion.StatusInfoType.NORMAL

    companion object {
        enum class StatusInfoType {
            NORMAL,
            DAILY_PROGRESS
        }
    }
}
