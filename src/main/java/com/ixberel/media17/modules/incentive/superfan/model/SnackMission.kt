/*
 * Gson-mapped mission record holding name and description token models, current and required
 * progress counts and a finished flag; every field is nullable, so a key missing from the JSON
 * stays null.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class SnackMission(
    @SerializedName("missionID")
    val missionId: String?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("name")
    val name: I18TokenModel?,
    @SerializedName("description")
    val description: I18TokenModel?,
    @SerializedName("current")
    val current: Int?,
    @SerializedName("required")
    val required: Int?,
    @SerializedName("finished")
    val finished: Boolean?
){
    /**
     * Int codes that can be compared with the nullable type field.
     */
    companion object {
        const val MISSION_COMMENT = 1
        const val MISSION_SHARE = 2
    }

    data class Name(
        @SerializedName("key")
        val key: String = ""
    )
}
