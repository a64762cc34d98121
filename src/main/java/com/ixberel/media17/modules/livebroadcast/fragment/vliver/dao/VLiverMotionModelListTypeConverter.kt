/*
 * Lets Room keep a list of motion models in one text column by writing it as JSON with Gson and
 * reading it back through the same list TypeToken.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

object VLiverMotionModelListTypeConverter {

    @TypeConverter
    fun fromList(value: List<VLiverMotionModel>): String {
        return Gson().toJson(value, object : TypeToken<List<VLiverMotionModel>>() {}.type)
    }

    @TypeConverter
    fun toList(value: String): List<VLiverMotionModel> {
        return try {
            Gson().fromJson(value, object : TypeToken<List<VLiverMotionModel>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }
}
