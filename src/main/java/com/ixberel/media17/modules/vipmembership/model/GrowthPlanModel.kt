/*
 * Holds a growth plan that Gson parses from JSON. Every field is nullable, so a missing key leaves
 * that field null.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrowthPlanModel(
    @SerializedName("region")
    val region: String?,
    @SerializedName("title")
    val title: I18TokenModel?,
    @SerializedName("history")
    val history: I18TokenModel?,
    @SerializedName("memberships")
    val memberships: List<GrowthPlanCellModel>?,
    @SerializedName("points")
    val points: List<GrowthPlanCellModel>?
) : Parcelable {
}
