/*
 * Backs a non-null String setting with a text entry in the repository's mmkv store, under the
 * repository prefix followed by the given key. On read, the first type check that holds is the
 * String one, so whatever text is stored is returned unchanged. On write, the value's own text is
 * stored through toString, so values round-trip exactly. If nothing is stored, or decoding throws,
 * the fixed default is returned.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is non-null and is returned whenever the key has no entry.
 */
class UserSettingSpecialInlinedCreateProperty7(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: String) : ReadWriteProperty<Any?, String> {
    /**
     * The entry name is repository.prefix + key and does not depend on the property; e.g. "u1_" +
     * "region" gives "u1_region".
     */
    private fun getKey(property: KProperty<*>): String {
        return repository.prefix + key
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        val key = getKey(property)
        var result: String = defaultValue
        // A null return means nothing is stored yet under this key.
        val jsonString = repository.mmkv.getString(key, null)
        if (jsonString != null) {
            try {
                // Stored values are strings; convert back according to the property's type
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = jsonString.toInt() as String
                    // Int fails the check above, so this String check is the first to hold and the
                    // stored text, even an empty one, becomes the result.
                    String::class.java.isAssignableFrom(String::class.java) -> result = jsonString as String
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (jsonString) {
                        "0" -> false as String
                        "1" -> true as String
                        else -> jsonString.toBoolean() as String
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = jsonString.toFloat() as String
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = jsonString.toLong() as String
                    else -> {
                        val tmp: String? = repository.gson.fromJson(jsonString, object : TypeToken<String>() {}.type)
                        if (tmp == null) return result
                        result = tmp
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Because the catch above discards exceptions, a read that fails returns defaultValue.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val key = getKey(property)
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // The String check holds, so the text is stored directly rather than as a Gson
                    // JSON string with quotes.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is logged through LogDog and not rethrown.
                LogDog.logThrowable(e)
            }
        }
    }
}
