/*
 * Backs a delegated property with one MMKV string entry whose key is repository.prefix followed by
 * key. getValue reads the string and converts it, and setValue writes the value's text form, so a
 * value that was written is read back from the same entry. Each branch test compares two fixed
 * classes, Boolean against one candidate, so the same branch wins on every call, and here that is
 * the Boolean case. When a read fails, the exception is dropped and defaultValue is returned. When
 * a write fails, the exception is logged and not rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Boolean setting stored as a string in MMKV under the repository's key prefix.
 */
class DeviceSettingDelegate104<T>(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: T
) : ReadWriteProperty<Any?, T> {
    /**
     * Returns defaultValue when the entry is absent or conversion throws; otherwise turns the
     * stored text into a Boolean through the branch that matches.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val result = defaultValue
        // setValue builds the key the same way, so both sides reach one entry; for example, prefix
        // "dev_" and key "sound" give "dev_sound".
        val fullKey = repository.prefix + key
        // Because the fallback is null, an absent entry comes back as null, which skips conversion
        // entirely.
        val raw = repository.mmkv.getString(fullKey, null)
        if (raw != null) {
            try {
                when {
                    // Boolean is not a supertype of Integer, so this test is false, as are the
                    // String test and the others before the Boolean test.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        return raw.toInt() as T
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        return raw as T
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // "0" and "1" map directly, and any other text goes to toBoolean, which is
                        // true only for "true" in any letter case: "TRUE" gives true and "yes"
                        // gives false. setValue writes "true" or "false", which read back
                        // unchanged.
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
                DeviceSettingDelegate104TypeToken().type
                        ) ?: result
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Reached when the entry was absent or a conversion threw.
        return result
    }
    
    /**
     * Writes under the same key getValue reads. Every listed branch stores value.toString(), so
     * true is stored as "true".
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        when (value) {
            null -> {
                // A null value goes to putString as null instead of being converted; whenever the
                // later read yields null, getValue returns defaultValue.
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
                            // This is the branch that matches for Boolean, since the Boolean class
                            // is assignable from itself.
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
                    // Exceptions from converting or writing end here and are not rethrown, so the
                    // property assignment returns normally.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
