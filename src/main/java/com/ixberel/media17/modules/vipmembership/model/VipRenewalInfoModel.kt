/*
 * Gson-mapped response for VIP renewal data, where JSON "progressDesp" fills progressInfo.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

/**
 * Every field is nullable, and because Gson can build this class without calling its constructor,
 * a missing currentPoint may come out null despite its 0 default.
 */
data class VipRenewalInfoModel(
    @SerializedName("progressDesp")
    val progressInfo: I18TokenModel?,
    @SerializedName("progressMsg")
    val progressMsg: I18TokenModel?,
    @SerializedName("faqLink")
    val faqLink: String?,
    @SerializedName("currentPoint")
    val currentPoint: Long? = 0,
    @SerializedName("currentLevel")
    val currentLevel: VipLevelInfoModel?,
    @SerializedName("nextLevel")
    val nextLevel: VipLevelInfoModel?,
)
