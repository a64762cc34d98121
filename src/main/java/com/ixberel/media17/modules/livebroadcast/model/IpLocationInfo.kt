package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.livebroadcast.data.IpDetectType

/**
 * @param type detect type: disable, auto detect, user selected
 * @param selectedSubdivision subdivision code selected by user,
 * not used if [type] is not user selected
 * @param autoSubdivision subdivision code auto detected by ip,
 * not used if [type] is not auto detected
 */
data class IpLocationInfo(
    @SerializedName("type")
    private val type: Int = 0,
    @SerializedName("selectedSubdivision")
    private val selectedSubdivision: String = "",
    @SerializedName("autoSubdivision")
    private val autoSubdivision: String = ""
) {
    /**
     * Derived from the raw type on every read.
     */
    val detectType: IpDetectType
        get() = IpDetectType.fromType(type)

    /**
     * Only the code for the current detectType is returned. For example, a user-selected type
     * ignores autoSubdivision even if it is set. Other types give an empty string.
     */
    val subdivision: String
        get() = when (detectType) {
            IpDetectType.AUTO_DETECTED -> autoSubdivision
            IpDetectType.USER_SELECTED -> selectedSubdivision
            else -> ""
        }

    fun isDetectEnabled(): Boolean {
        return detectType != IpDetectType.DISABLE
    }

}
