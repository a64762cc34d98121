/*
 * Stores an integer-valued delegated property as text in the repository's MMKV store, under the
 * key repository.prefix + key. Reads parse that text with Integer.parseInt and fall back to
 * defaultValue if the entry is missing or unparsable. Writes store value.toString(), which matches
 * what the reader parses. Every branch test compares fixed classes instead of T;
 * Integer-from-Integer holds on every call, so the integer branch is used in both methods.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class AppSettingProperty100<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // defaultValue is kept whenever nothing is stored for the key or the parse below throws.
        var result: T = defaultValue
        val valueString = repository.mmkv.getString(repository.prefix + key, null)

        // The stored string is decoded according to the property's value type.
        if (valueString != null)
            try {
                when {
                    // This test is constant true, so parsing is decimal. For example, "100" gives
                    // 100, while "" or "1e3" throws NumberFormatException, the exception is
                    // swallowed, and defaultValue is returned.
                    kotlin.Int::class.javaObjectType.isAssignableFrom(kotlin.Int::class.javaObjectType) -> {
                        result = Integer.parseInt(valueString) as T
                    }
                    else -> {
                        when {
                            kotlin.Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                                result = valueString as T
                            }
                            kotlin.Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                                result = (when {
                                    valueString == "0" -> java.lang.Boolean.FALSE
                                    valueString == "1" -> java.lang.Boolean.TRUE
                                    else -> java.lang.Boolean.parseBoolean(valueString)
                                }) as T
                            }
                            kotlin.Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                                result = (java.lang.Float.parseFloat(valueString)) as T
                            }
                            kotlin.Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                                result = (java.lang.Long.parseLong(valueString)) as T
                            }
                            else -> {
                                val typeF: Type = object : TypeToken<Int>() {}.type
                                val data = repository.gson.fromJson<T>(valueString, typeF)
                                if (data != null) result = data
                            }
                        }
                    }
                }
            } catch (ex: Exception) {}


        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // This is the key getValue reads, so getter and setter share one entry per property.
        val preferenceKey = repository.prefix + key

        if (value == null) {
            // A null value is written as null directly; no text form is produced for it.
            repository.mmkv.putString(preferenceKey, null)
        } else {
            try {
                when {
                    // Because the Integer-from-Integer term is true, the value is written with
                    // toString(): 5 becomes "5", which getValue parses back to 5.
                    kotlin.Int::class.javaObjectType.isAssignableFrom(kotlin.Int::class.javaObjectType) || kotlin.Int::class.javaObjectType.isAssignableFrom(String::class.java) || kotlin.Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            kotlin.Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || kotlin.Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(preferenceKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(preferenceKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // Exceptions while writing are logged and not propagated.
                LogDog.logThrowable(ex)
            }
        }
    }
}
