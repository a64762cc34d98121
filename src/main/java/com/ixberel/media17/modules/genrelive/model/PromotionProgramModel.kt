/*
 * Gson fills cells from the JSON "streams" array; it is null when that key is absent.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.LiveModel

data class PromotionProgramModel(
        @SerializedName("streams") val cells: List<LiveModel>?) {
}
