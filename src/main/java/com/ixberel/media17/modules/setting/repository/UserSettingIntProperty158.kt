/*
 * Stores an Int setting as plain text in the repository's mmkv store, acting as a Kotlin property
 * delegate keyed by the repository prefix plus the given key. The first type check compares
 * Integer with itself and always holds. Reads therefore parse the text with toInt, and writes
 * store toString.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingIntProperty158<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val fullKey = repository.prefix + key
        val s = repository.mmkv.getString(fullKey, null)
        // The default survives when nothing is stored under the key or parsing fails.
        var value: T = defaultValue
        s?.let {
            value = try {
                when {
                    // This branch always wins because Integer is assignable from itself; "7" reads
                    // as 7, while "7.0" or a number beyond Int's range throws.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> s.toInt() as T
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> s as T
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when {
                        s == "0" -> false as T
                        s == "1" -> true as T
                        else -> s.toBoolean() as T
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> s.toFloat() as T
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> s.toLong() as T
                    else -> repository.gson.fromJson<T>(it, UserSettingIntProperty158Type().type) ?: return value
                }
            } catch (e: Exception) { return value }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null value reaches the store as a null string instead of being converted.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // The Integer check makes this condition true, so 7 is stored as "7", matching
                // what toInt expects on read.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)  ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java)         ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)   ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Exceptions are logged here and do not reach the assigning code.
                LogDog.logThrowable(e)
            }
        }
    }
}
