/*
 * Stores a Float setting as plain text in the repository's mmkv store, acting as a Kotlin property
 * delegate keyed by the repository prefix plus the given key. Of the type checks, only the Float
 * one holds. Reads therefore parse the stored text with toFloat, and writes store the value's
 * toString.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingFloatProperty157<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val fullKey = repository.prefix + key
        val s = repository.mmkv.getString(fullKey, null)
        // Kept as the result when the key has no stored text or the text is not a valid float.
        var value: T = defaultValue
        s?.let {
            value = try {
                when {
                    Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> s.toInt() as T
                    Float::class.javaObjectType.isAssignableFrom(String::class.java) -> s as T
                    Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when {
                        s == "0" -> false as T
                        s == "1" -> true as T
                        else -> s.toBoolean() as T
                    }
                    // This check is true, and the three above are false because Float is neither
                    // Integer, String nor Boolean nor a supertype of them; stored "1.5" reads back
                    // as 1.5f.
                    Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> s.toFloat() as T
                    Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> s.toLong() as T
                    else -> repository.gson.fromJson<T>(it, UserSettingFloatProperty157Type().type) ?: return value
                }
            } catch (e: Exception) { return value }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // Null skips conversion and is passed to the store as a null string.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // The condition holds through the Float check, so 1.5f is written as "1.5", which
                // toFloat parses back unchanged.
                if (Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)  ||
                    Float::class.javaObjectType.isAssignableFrom(String::class.java)         ||
                    Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)   ||
                    Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Any exception during the write is logged and not rethrown to the assigning code.
                LogDog.logThrowable(e)
            }
        }
    }
}
