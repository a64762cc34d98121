/*
 * Holds a list of device models read from JSON and reports whether a given manufacturer and model
 * pair is on it.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.DeviceModel
import java.util.Collections

data class GroupCallBlackList(
    @SerializedName("deviceModels")
    val deviceModels: List<DeviceModel> = Collections.emptyList()
){
    /**
     * Builds a DeviceModel from both values, even null ones, and matches it using DeviceModel's
     * equals.
     */
    fun isBlacked(manufacturer: String?, model: String?): Boolean =
       deviceModels.contains(DeviceModel(manufacturer, model))
}
