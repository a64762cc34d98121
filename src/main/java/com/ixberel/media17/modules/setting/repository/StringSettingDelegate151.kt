/*
 * Stores a non-null String setting verbatim in the repository's mmkv store, keyed by the
 * repository prefix joined to the given key. Reads return the stored text, or defaultValue when no
 * entry exists. Writes store the text itself, so "dark" round-trips unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class StringSettingDelegate151(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String
) : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // Prefix "a." and key "b" address entry "a.b". setValue concatenates the same way, so
        // reads see what writes stored.
        val prefKey = repository.prefix + key
        return repository.mmkv.getString(prefKey, null)?.let { stringValue ->
            try {
                // Checked in order, String is not assignable from Integer, but the second
                // condition, String from String, holds. The stored text is therefore returned as
                // is, with no parsing.
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        stringValue.toInt() as String
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        stringValue
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when {
                            stringValue == "0" -> false
                            stringValue == "1" -> true
                            else -> stringValue.toBoolean()
                        } as String
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        stringValue.toFloat() as String
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        stringValue.toLong() as String
                    }
                    else -> {
                        repository.gson.fromJson<String>(
                            stringValue,
                            object :
                                TypeToken<String>() {}.type
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown inside the branch yields null, which the elvis then
                // replaces with defaultValue.
                null
            }
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val prefKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        } else {
            try {
                when {
                    // The second term holds for String, so every value goes to toString, and for a
                    // String that is the same text.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(String::class.java) ||
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(prefKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // A failed write is logged here and not rethrown from the setter.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
