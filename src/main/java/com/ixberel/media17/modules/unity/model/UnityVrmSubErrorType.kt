/*
 * Gson maps each constant by its SerializedName string, so Heart reads as LIKE and StaffPick as
 * RECOMMEND.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

enum class UnityVrmSubErrorType {
    @SerializedName("Default")
    DEFAULT,
    @SerializedName("Account")
    ACCOUNT,
    @SerializedName("Heart")
    LIKE,
    @SerializedName("StaffPick")
    RECOMMEND
}
