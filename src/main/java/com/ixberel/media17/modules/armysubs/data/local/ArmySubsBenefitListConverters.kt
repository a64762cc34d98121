/*
 * Stores a list of ArmySubsBenefit in one text column as a JSON array, with Gson for both
 * directions.
 */
package com.ixberel.media17.modules.armysubs.data.local

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsBenefit

class ArmySubsBenefitListConverters {

    @TypeConverter
    fun decodeArmySubsBenefitList(json: String?): List<ArmySubsBenefit>? {
        // The anonymous TypeToken keeps the element type that erasure would lose, so Gson builds
        // ArmySubsBenefit objects rather than generic maps.
        val listType = object : TypeToken<List<ArmySubsBenefit>>() {}.getType()
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun encodeArmySubsBenefitList(values: List<ArmySubsBenefit>?): String? {
        val listType = object : TypeToken<List<ArmySubsBenefit>>() {}.getType()
        return Gson().toJson(values, listType)
    }
}
