package com.ixberel.media17.modules.favoritelabel.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

/**
 * Parcelable through generated code that writes the constructor properties in order, so every
 * property type must itself be parcelable.
 */
@Parcelize
data class FavoriteRecommendModel(
    val enable: Boolean,
    /**
     * the config 'abtestGroup' is always B, keep the filed for compatibility
     */
    @Deprecated("the config 'abtestGroup' is always B, keep the filed for compatibility")
    val labels: ArrayList<FavoriteLabelInfoModel>,
    val labelsV2: ArrayList<FavoriteLabelInfoModel>,
) : Parcelable {
    /**
     * Every property has a default, so a no-arg constructor exists and Gson applies these
     * defaults to fields missing from the JSON.
     */
    @Parcelize
    data class FavoriteLabelInfoModel(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("isHot")
        val isHot: Boolean = false,
        @SerializedName("label")
        var label: I18TokenModel? = null,
        @SerializedName("url")
        var url: String = "",
        @SerializedName("selected")
        var isSelected: Boolean = false,

        @SerializedName("displaylabel")
        val displaylabel: String = "",
        @SerializedName("cornerIconUrl")
        val cornerIconUrl: String = "",
        @SerializedName("cornerIconDescription")
        val cornerIconDescription: String = "",
        @SerializedName("descriptionLabel")
        val descriptionLabel: I18TokenModel? = null,

        ) : Parcelable
}
