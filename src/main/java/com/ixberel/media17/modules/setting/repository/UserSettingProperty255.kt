/*
 * Persists an optional list of VipGroupModel.GroupModel as a JSON string in the repository's mmkv
 * store under prefix plus keyName. The setter serializes with the repository's gson, and the
 * getter parses the text back into that list type. The getter answers defaultValue when the entry
 * is missing, parses to null or fails to parse. Access to mmkv, gson and prefix goes through the
 * repository via run.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.VipGroupModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty255(
    private val repository: BaseSettingRepository,
    private val keyName: String,
    private val defaultValue: List<VipGroupModel.GroupModel>?
) : ReadWriteProperty<Any?, List<VipGroupModel.GroupModel>?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): List<VipGroupModel.GroupModel>? = repository.run {
        // run is inline, so returning here ends getValue with defaultValue when no entry exists.
        val json = mmkv.getString("$prefix$keyName", null) ?: return defaultValue
        try {
            when {
                // List is assignable from none of Integer, String, Boolean, Float or Long, so the
                // gson branch at the end produces the result. Its anonymous TypeToken subclass
                // keeps the element type, so Gson builds GroupModel objects.
                List::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                    json.toInt() as List<VipGroupModel.GroupModel>?
                List::class.java.isAssignableFrom(String::class.java) -> json as List<VipGroupModel.GroupModel>?
                List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                    "0" -> false as List<VipGroupModel.GroupModel>?
                    "1" -> true as List<VipGroupModel.GroupModel>?
                    else -> json.toBoolean() as List<VipGroupModel.GroupModel>?
                }
                List::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                    json.toFloat() as List<VipGroupModel.GroupModel>?
                List::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                    json.toLong() as List<VipGroupModel.GroupModel>?
                else -> gson.fromJson<List<VipGroupModel.GroupModel>?>(
                    json,
                    object : TypeToken<List<VipGroupModel.GroupModel>>() {}.type
                ) ?: defaultValue
            }
        } catch (e: Exception) {
            // Malformed JSON or a failed conversion is caught here and reads as defaultValue.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<VipGroupModel.GroupModel>?) {
        repository.run {
            if (value == null) {
                mmkv.putString("$prefix$keyName", null)
            } else {
                try {
                    when {
                        // No term holds, so the list goes through gson.toJson. An empty list is
                        // stored as "[]" and reads back as an empty list, not defaultValue.
                        List::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(String::class.java) ||
                        List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(Long::class.javaObjectType)
                        -> mmkv.putString("$prefix$keyName", value.toString())
                        else -> mmkv.putString("$prefix$keyName", gson.toJson(value))
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
