/*
 * Backs a Kotlin delegated property with an integer kept as text in the repository's MMKV store,
 * under repository.prefix + key. getValue parses the stored string as an Int and falls back to
 * defaultValue when the entry is missing or parsing fails. setValue writes the value with
 * toString(), which getValue can parse back. The branch tests compare fixed classes, not T, so
 * Integer-from-Integer is true on every call and selects the integer path both ways.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class AppSettingProperty10<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // defaultValue survives when no string is stored, or when parsing throws and the empty
        // catch skips the assignment.
        var result: T = defaultValue
        val valueString = repository.mmkv.getString(repository.prefix + key, null)

        // The stored string is decoded according to the property's value type.
        if (valueString != null)
            try {
                when {
                    // Integer is assignable from itself, so this test is always true and the
                    // string is parsed as a decimal int. "42" gives 42, while "abc", "4.2" or a
                    // number outside the Int range throws NumberFormatException, which leaves
                    // defaultValue as the result.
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
        // This is the same key getValue reads, so a write here is what the next read sees.
        val preferenceKey = repository.prefix + key

        if (value == null) {
            // A null value is passed to the store as null instead of being turned into text.
            repository.mmkv.putString(preferenceKey, null)
        } else {
            try {
                when {
                    // The first term is true, so the value goes through toString(): writing 42
                    // stores "42" and writing -7 stores "-7", and both parse back to the same Int.
                    kotlin.Int::class.javaObjectType.isAssignableFrom(kotlin.Int::class.javaObjectType) || kotlin.Int::class.javaObjectType.isAssignableFrom(String::class.java) || kotlin.Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            kotlin.Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || kotlin.Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(preferenceKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(preferenceKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // Write failures are logged and swallowed, so the setter never throws to its
                // caller.
                LogDog.logThrowable(ex)
            }
        }
    }
}
