/*
 * Describes one game entry, with its text, icon, URLs, provider, WebView background colour and
 * optional tipping gift, mapped from JSON by Gson and made Parcelable through @Parcelize.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.fragment.live.model.GameProvider
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable and mutable, so any of them may be null when its JSON key is absent.
 */
@Parcelize
data class GameItemModel(
    @SerializedName("desc")
    var desc: String?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("url")
    var url: String?,
    @SerializedName("provider")
    var provider: GameProvider?,
    @SerializedName("getGameUrl")
    var getGameUrl: String?,
    @SerializedName("webViewBgColor")
    var webViewBgColor: String?,
    @SerializedName("tippingGift")
    var tippingGift: GameTippingModel?,
    @SerializedName("eventNamePostfix")
    var eventNamePostfix: String?,
    @SerializedName("componentKeyword")
    var componentKeyword: String?
) : Parcelable
