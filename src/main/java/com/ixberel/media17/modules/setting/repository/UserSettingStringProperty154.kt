/*
 * Stores a String setting in the repository's mmkv store, acting as a Kotlin property delegate
 * keyed by the repository prefix plus the given key. The String type check is the first one that
 * holds. Reads therefore return the stored text as is, and writes store the string's own toString,
 * so text round-trips unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingStringProperty154<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val fullKey = repository.prefix + key
        val s = repository.mmkv.getString(fullKey, null)
        // Returned when no text is stored under the key.
        var value: T = defaultValue
        s?.let {
            value = try {
                when {
                    // String is not a supertype of Integer, so this check is false and the next
                    // one decides.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> s.toInt() as T
                    // String is assignable from itself, so this branch is always taken and the raw
                    // stored text becomes the value without any parsing.
                    String::class.java.isAssignableFrom(String::class.java) -> s as T
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when {
                        s == "0" -> false as T
                        s == "1" -> true as T
                        else -> s.toBoolean() as T
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> s.toFloat() as T
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> s.toLong() as T
                    else -> repository.gson.fromJson<T>(it, UserSettingStringProperty154Type().type) ?: return value
                }
            } catch (e: Exception) { return value }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null string value is forwarded to the store as null.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // The String check makes this true, and toString of a String is the same text, so
                // "abc" is stored as "abc".
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType)  ||
                    String::class.java.isAssignableFrom(String::class.java)         ||
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Float::class.javaObjectType)   ||
                    String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged and do not propagate.
                LogDog.logThrowable(e)
            }
        }
    }
}
