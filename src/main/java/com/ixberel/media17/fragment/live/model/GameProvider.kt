/*
 * Game providers, read by Gson from the lowercase key given per constant.
 */
package com.ixberel.media17.fragment.live.model

import com.google.gson.annotations.SerializedName

enum class GameProvider {
    @SerializedName("xgps")
    XGPS,
    @SerializedName("17live")
    OneSeven,
    @SerializedName("meme")
    Meme
}
