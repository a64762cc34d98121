/*
 * Persists a list setting as JSON text in the repository's mmkv store, acting as a Kotlin property
 * delegate keyed by the repository prefix plus the given key. java.util.List is not assignable
 * from Integer, String, Boolean, Float or Long. Every read therefore goes to Gson with the
 * MutableList type token, and every write to Gson's toJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingListProperty153<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val fullKey = repository.prefix + key
        val s = repository.mmkv.getString(fullKey, null)
        // Kept when the key is absent, the JSON is malformed, or it parses to null.
        var value: T = defaultValue
        s?.let {
            value = try {
                when {
                    // All five of these checks are false because none of those classes implements
                    // List, so control always reaches the JSON branch.
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) -> s.toInt() as T
                    List::class.java.isAssignableFrom(String::class.java) -> s as T
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when {
                        s == "0" -> false as T
                        s == "1" -> true as T
                        else -> s.toBoolean() as T
                    }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) -> s.toFloat() as T
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) -> s.toLong() as T
                    else -> repository.gson.fromJson<T>(it, UserSettingListProperty153Type().type) ?: return value
                }
            } catch (e: Exception) { return value }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null list is not serialized; the store receives a null string.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // The condition is false, so a list such as listOf("a", "b") is written as the
                // JSON text ["a","b"].
                if (List::class.java.isAssignableFrom(Int::class.javaObjectType)  ||
                    List::class.java.isAssignableFrom(String::class.java)         ||
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    List::class.java.isAssignableFrom(Float::class.javaObjectType)   ||
                    List::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Serialization errors are logged and not rethrown.
                LogDog.logThrowable(e)
            }
        }
    }
}
