/*
 * Groups four character lists, each read by Gson from a capitalized JSON key.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so a missing key can leave a list null despite its non-null
 * Kotlin type.
 */
data class UnityVrmAllCharacters(
    @SerializedName("DefaultList")
    val defaultList: List<UnityVrmCharacterModel>,
    @SerializedName("AccountList")
    val accountList: List<UnityVrmCharacterModel>,
    @SerializedName("HeartsList")
    val heartsList: List<UnityVrmCharacterModel>,
    @SerializedName("StaffPicksList")
    val staffPicksList: List<UnityVrmCharacterModel>,
)
