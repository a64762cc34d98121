/*
 * Gson model of one PK menu entry, where every field is nullable so a missing JSON key becomes
 * null instead of failing parsing; Detail maps the nested "detail" object holding its own url.
 */
package com.ixberel.media17.modules.pk.model.menu

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class PkMenuResultItem (
    @SerializedName("detail")
    val detail: Detail?,
    @SerializedName("enable")
    val enable: Boolean?,
    @SerializedName("match")
    val match: Int?,
    @SerializedName("mode")
    val mode: Int?,
    @SerializedName("title")
    val title: I18TokenModel?,
    @SerializedName("description")
    val description: I18TokenModel?,
    @SerializedName("url")
    val url: String?,
){
    data class Detail(
        @SerializedName("url")
        val url: String?
    )
    data class Title(
        @SerializedName("key")
        val key: String?
    )
}
