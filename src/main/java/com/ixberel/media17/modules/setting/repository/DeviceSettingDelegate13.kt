/*
 * Backs a delegated String property with one MMKV string entry keyed by repository.prefix plus
 * key. Each branch test compares String with a fixed class, so the outcome is the same on every
 * call. Only the String test matches, so reads hand back the stored text as is, and writes store
 * value.toString(). Missing entries yield defaultValue, and write errors are logged and not
 * rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * String setting stored in MMKV under the repository's key prefix.
 */
class DeviceSettingDelegate13<T>(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: T
) : ReadWriteProperty<Any?, T> {
    /**
     * Returns the stored text unchanged, or defaultValue when nothing is stored under the key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val result = defaultValue
        // Built the same way in setValue; prefix "dev_" and key "region" give "dev_region".
        val fullKey = repository.prefix + key
        // The null fallback lets an absent entry be told apart from any stored text.
        val raw = repository.mmkv.getString(fullKey, null)
        if (raw != null) {
            try {
                when {
                    // String is not a supertype of Integer, so this test fails and the String test
                    // after it is the one that matches.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        return raw.toInt() as T
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        // No parsing occurs, so any stored text, such as "1" or "{}", comes back
                        // exactly as written.
                        return raw as T
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        return if (raw == "0") false as T else if (raw == "1") true as T else raw.toBoolean() as T
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        return raw.toFloat() as T
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        return raw.toLong() as T
                    }
                    else -> {
                        return repository.gson.fromJson(
                            raw,
                DeviceSettingDelegate13TypeToken().type
                        ) ?: result
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Reached when the entry was absent or an exception was caught.
        return result
    }
    
    /**
     * Writes under the key getValue reads, choosing the branch with the same class tests.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        when (value) {
            null -> {
                // Null is passed to putString as null; a later null read returns defaultValue.
                repository.mmkv.putString(fullKey, null)
            }
            else -> {
                try {
                    when {
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        String::class.java.isAssignableFrom(String::class.java) -> {
                            // The string is its own toString, so it is stored verbatim.
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        else -> {
                            repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // Errors are logged and not rethrown, so the assignment returns normally.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
