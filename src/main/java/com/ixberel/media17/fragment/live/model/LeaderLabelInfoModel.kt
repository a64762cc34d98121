/*
 * One leader label: its kind, optional number text and a mutable image path.
 */
package com.ixberel.media17.fragment.live.model

data class LeaderLabelInfoModel(
    val type: LeaderLabelInfoType = LeaderLabelInfoType.LEVEL,
    val numText: String? = "",
    var imgPath: String? =  "",
) {
    enum class LeaderLabelInfoType{
        LEVEL,
        GLORY_ROAD,
        ACHIEVEMENT,
        BABY_ICON
    }
}
