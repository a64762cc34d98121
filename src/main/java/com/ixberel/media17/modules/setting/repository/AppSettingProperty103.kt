/*
 * Backs a Boolean delegated property with a text entry in the repository's MMKV store, under
 * repository.prefix + key. The branch tests compare fixed classes rather than T. Integer and
 * String are not subtypes of Boolean and Boolean is assignable from itself, so the Boolean path
 * runs on every call. getValue turns the stored text into a Boolean and uses defaultValue only
 * when nothing is stored. setValue stores "true" or "false" via toString().
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class AppSettingProperty103<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // No parse in the Boolean path throws, so in practice this default is returned only when
        // the key has no stored string.
        var result: T = defaultValue
        val valueString = repository.mmkv.getString(repository.prefix + key, null)

        // The stored string is decoded according to the property's value type.
        if (valueString != null)
            try {
                when {
                    // Integer is not a subtype of Boolean, so this is false. The String test
                    // inside is false as well, which leaves the Boolean test as the first to
                    // match.
                    kotlin.Boolean::class.javaObjectType.isAssignableFrom(kotlin.Int::class.javaObjectType) -> {
                        result = Integer.parseInt(valueString) as T
                    }
                    else -> {
                        when {
                            kotlin.Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                                result = valueString as T
                            }
                            kotlin.Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                                result = (when {
                                    // "0" and "1" are checked first so numeric flags decode: "1"
                                    // gives true and "0" gives false. Other text goes to
                                    // parseBoolean, so "TRUE" gives true and "yes" or "2" give
                                    // false.
                                    valueString == "0" -> java.lang.Boolean.FALSE
                                    valueString == "1" -> java.lang.Boolean.TRUE
                                    else -> java.lang.Boolean.parseBoolean(valueString)
                                }) as T
                            }
                            kotlin.Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                                result = (java.lang.Float.parseFloat(valueString)) as T
                            }
                            kotlin.Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                                result = (java.lang.Long.parseLong(valueString)) as T
                            }
                            else -> {
                                val typeF: Type = object : TypeToken<Boolean>() {}.type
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
        // This is the same key getValue reads, so each property maps to one stored entry.
        val preferenceKey = repository.prefix + key

        if (value == null) {
            // A null value is stored as null and not turned into text.
            repository.mmkv.putString(preferenceKey, null)
        } else {
            try {
                when {
                    // The Boolean-from-Boolean term is true, so the value is written with
                    // toString(). true stores "true", which the getter reads back as true through
                    // parseBoolean.
                    kotlin.Boolean::class.javaObjectType.isAssignableFrom(kotlin.Int::class.javaObjectType) || kotlin.Boolean::class.javaObjectType.isAssignableFrom(String::class.java) || kotlin.Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            kotlin.Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || kotlin.Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(preferenceKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(preferenceKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // Failures while writing are logged and swallowed, so the setter never throws.
                LogDog.logThrowable(ex)
            }
        }
    }
}
