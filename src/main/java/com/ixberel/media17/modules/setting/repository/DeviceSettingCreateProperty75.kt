/*
 * Delegates one setting to repository.mmkv and reads it back as a HashMap<String, ArrayList<Int>>
 * through the type from DeviceSettingCreateProperty75Type. Reads start from defaultValue and keep
 * it unless a stored string exists and Gson parses it to something non-null. Writes store null as
 * a null string and anything else as Gson JSON, so getter and setter agree on format. The key is
 * repository.prefix plus key, computed fresh on each call.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps no cached copy; each access goes through repository.mmkv and repository.gson.
 */
class DeviceSettingCreateProperty75(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    /**
     * HashMap is not assignable from any of the five boxed or String classes tested below, so
     * every stored string is parsed by Gson.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Starting from the default lets an absent key or a failed parse fall through to the
        // return unchanged.
        var value: Any? = defaultValue
        val fullKey = repository.prefix + key
        val json = repository.mmkv.getString(fullKey, null)
        if (json != null) {
            try {
                when {
                    HashMap::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                        value = json.toInt()
                    HashMap::class.java.isAssignableFrom(String::class.java) ->
                        value = json
                    HashMap::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                        value =
                            when (json) {
                                "0" -> false
                                "1" -> true
                                else -> json.toBoolean()
                            }
                    HashMap::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                        value = json.toFloat()
                    HashMap::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        value = json.toLong()
                    else -> {
                        // The type token keeps the key and element types, so a stored {"a":[1,2]}
                        // comes back as a map from "a" to the list 1, 2. Text such as {"a":"x"}
                        // makes Gson throw, and the default is kept.
                        value = repository.gson.fromJson<HashMap<String, ArrayList<Int>>>(
                            json,
                            DeviceSettingCreateProperty75Type().type
                        )
                        // Gson may return null, for instance for the text "null"; the default is
                        // substituted so callers see defaultValue instead.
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
     * A null value is written as a null string, which getValue later reads as absent and answers
     * with defaultValue.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // All five checks are false for HashMap, so toString is never used here and
                    // maps are always stored as Gson JSON.
                    HashMap::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        HashMap::class.java.isAssignableFrom(String::class.java) ||
                        HashMap::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        HashMap::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        HashMap::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(
                        fullKey,
                        repository.gson.toJson(value)
                    )
                }
            } catch (ex: Exception) {
                // Failures are logged and swallowed, and the caller gets no signal that the write
                // did not happen.
                LogDog.logThrowable(ex)
            }
        }
    }
}
