/*
 * Persists a list of strings as JSON text in the repository's MMKV store under the repository
 * prefix plus key, and exposes it as a delegated property. getValue decodes the stored text with
 * the repository's Gson. It returns defaultValue when no entry exists, the decode yields null, or
 * it throws. setValue encodes the list with the same Gson. Both methods compute the same prefixed
 * key, so the next read decodes what was last written.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingCreateProperty116(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: List<String>
) : ReadWriteProperty<Any?, List<String>> {
    // Values are stored as strings; Int, String, Boolean, Float and Long are parsed directly, anything else through Gson.
    override fun getValue(thisRef: Any?, property: KProperty<*>): List<String> {
        // Any path that does not assign result hands back defaultValue unchanged.
        var result = defaultValue
        val prefixKey = repository.prefix + key
        val jsonString = repository.mmkv.getString(prefixKey, null)
        if (jsonString != null) {
            try {
                // List::class.java is the java.util.List interface, which is not assignable from
                // int, String, boolean, float or long. Every check therefore fails, and the final
                // Gson branch produces the result.
                result = if (List::class.java.isAssignableFrom(Int::class.java)) {
                    jsonString.toInt() as List<String>
                } else if (List::class.java.isAssignableFrom(String::class.java)) {
                    jsonString as List<String>
                } else if (List::class.java.isAssignableFrom(Boolean::class.java)) {
                    when (jsonString) {
                        "0" -> {
                            false as List<String>
                        }
                        "1" -> {
                            true as List<String>
                        }
                        else -> {
                            jsonString.toBoolean() as List<String>
                        }
                    }
                } else if (List::class.java.isAssignableFrom(Float::class.java)) {
                    jsonString.toFloat() as List<String>
                } else if (List::class.java.isAssignableFrom(Long::class.java)) {
                    jsonString.toLong() as List<String>
                } else {
                    // The anonymous TypeToken subclass keeps the List<String> type for Gson, so
                    // stored ["a","b"] decodes to a two-element list. Stored JSON null makes
                    // fromJson return null, and the method returns the default.
                    repository.gson.fromJson<List<String>>(jsonString, object: TypeToken<List<String>>() {}.type)
                        ?: return result
                }
            } catch (e: Exception) {
            }
        }
        // Malformed JSON throws inside the try and is ignored, so the caller receives
        // defaultValue.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<String>) {
        val prefixKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                // As in getValue, none of these checks holds for List, so the list is written
                // through gson.toJson; listOf("a","b") becomes ["a","b"].
                if (List::class.java.isAssignableFrom(Int::class.java) ||
                    List::class.java.isAssignableFrom(String::class.java) ||
                    List::class.java.isAssignableFrom(Boolean::class.java) ||
                    List::class.java.isAssignableFrom(Float::class.java) ||
                    List::class.java.isAssignableFrom(Long::class.java)) {
                    repository.mmkv.putString(prefixKey, value.toString())
                } else {
                    repository.mmkv.putString(
                        prefixKey,
                        repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Encoding or storage errors are logged rather than thrown to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
