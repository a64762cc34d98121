/*
 * Maps makeup settings from JSON, with optional version limits and a device list, and flattens the
 * enabled menus into one list of their enabled features.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName

data class StreamerMakeupModel(

    @SerializedName("androidVersion")
    var appVersion: Int? = null,

    @SerializedName("androidOsVersion")
    var osVersion: Int? = null,

    @SerializedName("androidDeviceBlacklist")
    var blackList: List<String>? = null,

    @SerializedName("features")
    var features: List<MakeupMenuModel> = listOf(),


)
{
    fun getAllSupportFeatures() : List<MakeupFeatureModel> {
        val models = mutableListOf<MakeupFeatureModel>()
        features.forEach {
            // A null enable flag counts as off; an off menu or a null feature list adds nothing,
            // so the result can be empty.
            if (it.enable == true) {
                val enableFeatures = it.makeupFeatureModels?.filter {
                    it.enable == true
                }
                enableFeatures?.let {
                    models.addAll(it)
                }
            }
        }
        return models
    }
}
