/*
 * Box settings mapped by Gson from snake_case JSON keys, with the box kind kept as the raw Int of
 * a BoxType entry.
 */
package com.ixberel.media17.modules.liveatmos.model

import com.google.gson.annotations.SerializedName

data class BoxConfig(
    @SerializedName("type")
    val type: Int = BoxType.NORMAL.type,
    @SerializedName("drop_rate")
    val dropRate: Double = 0.0,
    @SerializedName("image_urls")
    val imgUrls: ArrayList<String> = arrayListOf()
) {
    enum class BoxType(val type: Int) {
        NORMAL(0),
        BOUNCER(1), // 彈出
        EATER(2) // 吃人
    }
}
