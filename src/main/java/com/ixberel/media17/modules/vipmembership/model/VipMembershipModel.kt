/*
 * Gson-mapped membership data with nullable open ID, current info and renewal info.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

/**
 * Nullable counterpart of VipMembershipUiModel.
 */
data class VipMembershipModel (

    @SerializedName("openID")
    val openID: String?,

    @SerializedName("currentInfo")
    val currentInfo: VipCurrentInfoModel?,

    @SerializedName("renewalInfo")
    val renewalInfo: VipRenewalInfoModel?

)
