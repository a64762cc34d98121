/*
 * Backs a delegated Boolean property with one MMKV string entry keyed by repository.prefix plus
 * key. Each branch test compares Boolean with a fixed class, so the outcome is the same on every
 * call. Only the Boolean test matches, so reads decode "0", "1" or true/false text, and writes
 * store value.toString(). Read failures return defaultValue without logging, and write failures
 * are logged and not rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Boolean setting stored as a string in MMKV under the repository's key prefix.
 */
class DeviceSettingDelegate11<T>(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: T
) : ReadWriteProperty<Any?, T> {
    /**
     * Returns defaultValue when the entry is absent or conversion throws; otherwise decodes the
     * stored text as a Boolean.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val result = defaultValue
        // Matches the key built in setValue; prefix "dev_" and key "vibrate" give "dev_vibrate".
        val fullKey = repository.prefix + key
        // Because the fallback is null, an absent entry is detected here and conversion is
        // skipped.
        val raw = repository.mmkv.getString(fullKey, null)
        if (raw != null) {
            try {
                when {
                    // Boolean is not a supertype of Integer, so this test fails, as do the String
                    // test and the others before the Boolean test.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        return raw.toInt() as T
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        return raw as T
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // "0" maps to false and "1" to true; other text goes to toBoolean, true
                        // only for "true" ignoring case, so "True" gives true and "on" gives
                        // false.
                        return if (raw == "0") false as T else if (raw == "1") true as T else raw.toBoolean() as T
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        return raw.toFloat() as T
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        return raw.toLong() as T
                    }
                    else -> {
                        return repository.gson.fromJson(
                            raw,
                DeviceSettingDelegate11TypeToken().type
                        ) ?: result
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Reached for an absent entry or after a conversion threw; the exception is dropped.
        return result
    }
    
    /**
     * Stores the value under the key getValue reads, so true becomes "true", which the read path
     * decodes back to true.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        when (value) {
            null -> {
                // Null is passed to putString as null instead of being converted; a null read
                // later yields defaultValue.
                repository.mmkv.putString(fullKey, null)
            }
            else -> {
                try {
                    when {
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            // This branch matches because Boolean is assignable from itself.
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        else -> {
                            repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is logged and not rethrown, so the caller's assignment returns
                    // normally.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
