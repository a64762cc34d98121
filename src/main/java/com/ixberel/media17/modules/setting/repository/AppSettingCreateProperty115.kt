/*
 * Binds a Boolean setting to a string entry in the repository's MMKV store, keyed by the
 * repository prefix plus key, and exposes it as a Kotlin delegated property. getValue reads the
 * stored text and turns it into a Boolean. It falls back to defaultValue when no entry exists or
 * parsing throws. setValue writes the value as text. Both methods build the key the same way, so a
 * written value is what the next read parses.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingCreateProperty115(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {
    // Values are stored as strings; Int, String, Boolean, Float and Long are parsed directly, anything else through Gson.
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // Starting from defaultValue means an absent entry or a swallowed parse error returns the
        // default.
        var result = defaultValue
        val prefixKey = repository.prefix + key
        // A null here means nothing is stored under the prefixed key.
        val jsonString = repository.mmkv.getString(prefixKey, null)
        if (jsonString != null) {
            try {
                result = if (Boolean::class.java.isAssignableFrom(Int::class.java)) {
                    jsonString.toInt() as Boolean
                } else if (Boolean::class.java.isAssignableFrom(String::class.java)) {
                    jsonString as Boolean
                } else if (Boolean::class.java.isAssignableFrom(Boolean::class.java)) {
                    // Boolean::class.java is the primitive boolean class, so of these checks only
                    // the one against Boolean::class.java holds, and this when decides the result.
                    // "0" gives false and "1" gives true. Anything else goes through toBoolean,
                    // which is true only for "true" in any letter case, so "yes" reads as false
                    // rather than the default.
                    when (jsonString) {
                        "0" -> {
                            false
                        }
                        "1" -> {
                            true
                        }
                        else -> {
                            jsonString.toBoolean()
                        }
                    }
                } else if (Boolean::class.java.isAssignableFrom(Float::class.java)) {
                    jsonString.toFloat() as Boolean
                } else if (Boolean::class.java.isAssignableFrom(Long::class.java)) {
                    jsonString.toLong() as Boolean
                } else {
                    repository.gson.fromJson<Boolean>(jsonString, object: TypeToken<Boolean>() {}.type)
                        ?: return result
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val prefixKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                if (Boolean::class.java.isAssignableFrom(Int::class.java) ||
                    Boolean::class.java.isAssignableFrom(String::class.java) ||
                    Boolean::class.java.isAssignableFrom(Boolean::class.java) ||
                    Boolean::class.java.isAssignableFrom(Float::class.java) ||
                    Boolean::class.java.isAssignableFrom(Long::class.java)) {
                    // value.toString() stores true as "true", which the toBoolean case reads back.
                    repository.mmkv.putString(prefixKey, value.toString())
                } else {
                    repository.mmkv.putString(
                        prefixKey,
                        repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Storage errors are logged here instead of reaching the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
