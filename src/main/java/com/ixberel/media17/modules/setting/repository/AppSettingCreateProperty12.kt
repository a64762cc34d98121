/*
 * Exposes a String setting as a delegated property backed by the repository's MMKV store, under
 * the repository prefix plus key. getValue returns the stored text unchanged, or defaultValue when
 * no entry exists. setValue writes the string itself. Because both sides use raw text rather than
 * JSON, a stored value like abc round-trips without quotes. Both methods build the same prefixed
 * key.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingCreateProperty12(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String
) : ReadWriteProperty<Any?, String> {
    // Values are stored as strings; Int, String, Boolean, Float and Long are parsed directly, anything else through Gson.
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // Returned when nothing is stored under the key.
        var result = defaultValue
        val prefixKey = repository.prefix + key
        // Null means no entry exists for the prefixed key.
        val jsonString = repository.mmkv.getString(prefixKey, null)
        if (jsonString != null) {
            try {
                // String::class.java is java.lang.String, which is not assignable from primitive
                // int, so this check fails. The next check, String against String, holds.
                result = if (String::class.java.isAssignableFrom(Int::class.java)) {
                    jsonString.toInt() as String
                } else if (String::class.java.isAssignableFrom(String::class.java)) {
                    // The stored text is returned exactly as saved, with no parsing, so no
                    // exception arises on this path.
                    jsonString
                } else if (String::class.java.isAssignableFrom(Boolean::class.java)) {
                    when (jsonString) {
                        "0" -> {
                            false as String
                        }
                        "1" -> {
                            true as String
                        }
                        else -> {
                            jsonString.toBoolean() as String
                        }
                    }
                } else if (String::class.java.isAssignableFrom(Float::class.java)) {
                    jsonString.toFloat() as String
                } else if (String::class.java.isAssignableFrom(Long::class.java)) {
                    jsonString.toLong() as String
                } else {
                    repository.gson.fromJson<String>(jsonString, object: TypeToken<String>() {}.type)
                        ?: return result
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val prefixKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                // The String-to-String check holds, so value.toString() writes the string itself
                // without JSON quoting. This matches the unparsed read in getValue.
                if (String::class.java.isAssignableFrom(Int::class.java) ||
                    String::class.java.isAssignableFrom(String::class.java) ||
                    String::class.java.isAssignableFrom(Boolean::class.java) ||
                    String::class.java.isAssignableFrom(Float::class.java) ||
                    String::class.java.isAssignableFrom(Long::class.java)) {
                    repository.mmkv.putString(prefixKey, value.toString())
                } else {
                    repository.mmkv.putString(
                        prefixKey,
                        repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Storage errors are logged instead of reaching the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
