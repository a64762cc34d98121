/*
 * Acts as a property delegate that keeps one setting as a string in repository.mmkv and turns it
 * back into a list on read. getValue starts from defaultValue and replaces it only when a stored
 * string exists and parses. setValue writes either null or a Gson JSON string, which is the shape
 * getValue expects. Both methods rebuild the key as repository.prefix plus key on every call, so
 * the key follows whatever prefix holds at that moment.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds no state of its own: every read and write goes straight to repository.mmkv, so two
 * delegates built with the same repository and key share one stored value.
 */
class DeviceSettingCreateProperty74(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    /**
     * None of the five isAssignableFrom checks holds when ArrayList is tested against Integer,
     * String, Boolean, Float or Long, so a stored string always reaches the Gson branch.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Seeding with defaultValue means a missing key, a thrown parse error and a null parse
        // result all end in the default.
        var value: Any? = defaultValue
        val fullKey = repository.prefix + key
        // A null here means nothing is stored under fullKey, and parsing is skipped entirely.
        val json = repository.mmkv.getString(fullKey, null)
        if (json != null) {
            try {
                when {
                    ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                        value = json.toInt()
                    ArrayList::class.java.isAssignableFrom(String::class.java) ->
                        value = json
                    // "0" and "1" map to false and true; any other text goes through toBoolean,
                    // which gives true only for "true" in any letter case.
                    ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                        value =
                            when (json) {
                                "0" -> false
                                "1" -> true
                                else -> json.toBoolean()
                            }
                    ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                        value = json.toFloat()
                    ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        value = json.toLong()
                    else -> {
                        // The result is assigned only after fromJson returns, so if Gson throws,
                        // value still holds defaultValue.
                        value = repository.gson.fromJson<ArrayList<*>>(
                            json,
                            DeviceSettingCreateProperty74Type().type
                        )
                        // Gson can return null, for example for the stored text "null"; this
                        // fallback keeps the getter from returning null when defaultValue is not
                        // null.
                        if (value == null) {
                            value = defaultValue
                        }
                    }
                }
            } catch (ex: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return value
    }

    /**
     * Mirrors getValue: a null value is handed to mmkv as a null string, and any other value is
     * stored as Gson JSON because the same five checks are all false for ArrayList.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A later getValue that reads null back under this key returns defaultValue.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        ArrayList::class.java.isAssignableFrom(String::class.java) ||
                        ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(
                        fullKey,
                        repository.gson.toJson(value)
                    )
                }
            } catch (ex: Exception) {
                // If toJson throws, putString is never reached, so the previously stored string
                // stays in place and the next read returns that older value.
                LogDog.logThrowable(ex)
            }
        }
    }
}
