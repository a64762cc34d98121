/*
 * Maps beautify settings from JSON via Gson and flattens the enabled menus into one list of their
 * enabled features.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName

data class StreamerBeautifyModel(

    @SerializedName("enable")
    var isEnable: Boolean = false,

    @SerializedName("features")
    var features: List<BeautifyMenuModel> = listOf(),

)
{
    fun getAllSupportFeatures(): List<BeautifyFeatureModel>{
       val models = mutableListOf<BeautifyFeatureModel>()
        features.forEach {
            // A null enable flag counts as off, and an off menu drops every feature, enabled or
            // not.
            if (it.enable == true) {
                val enableFeatures  = it.beautifyFeatureModels?.filter {
                    it.enable  == true
                }
                enableFeatures?.let {
                    models.addAll(it)
                }
            }
        }
        return models
    }
}
