/*
 * Backs a delegated Int property with one MMKV string entry keyed by repository.prefix plus key.
 * Each branch test compares Integer with a fixed class, so the outcome is the same on every call.
 * The first test matches: reads parse the text with toInt, and writes store the decimal text.
 * Unparsable text yields defaultValue silently, and write errors are logged and not rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Integer setting stored as a string in MMKV under the repository's key prefix.
 */
class DeviceSettingDelegate106<T>(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: T
) : ReadWriteProperty<Any?, T> {
    /**
     * Returns the parsed Int, or defaultValue when the entry is absent or its text is not a valid
     * Int.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val result = defaultValue
        // setValue builds the same key, so "dev_" plus "volume" gives "dev_volume" on both paths.
        val fullKey = repository.prefix + key
        // A null fallback marks an absent entry, so defaultValue is returned without parsing.
        val raw = repository.mmkv.getString(fullKey, null)
        if (raw != null) {
            try {
                when {
                    // Integer is assignable from itself, so this first branch is the one taken and
                    // the later branches are not reached.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        // toInt accepts an optional sign and decimal digits only: "42" gives 42
                        // and "-7" gives -7, while "4.0", " 42" or "2147483648" (beyond Int range)
                        // throw NumberFormatException, which yields defaultValue.
                        return raw.toInt() as T
                    }
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        return raw as T
                    }
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        return if (raw == "0") false as T else if (raw == "1") true as T else raw.toBoolean() as T
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        return raw.toFloat() as T
                    }
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        return raw.toLong() as T
                    }
                    else -> {
                        return repository.gson.fromJson(
                            raw,
                DeviceSettingDelegate106TypeToken().type
                        ) ?: result
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Reached when the entry was absent or parsing threw; the exception is discarded.
        return result
    }
    
    /**
     * Writes under the key getValue reads. Non-null values take the first branch, mirroring the
     * read side.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        when (value) {
            null -> {
                // Null is handed to putString as null; a later null read makes getValue return
                // defaultValue.
                repository.mmkv.putString(fullKey, null)
            }
            else -> {
                try {
                    when {
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            // The decimal text, such as "42" for 42, is exactly what toInt parses
                            // back.
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            repository.mmkv.putString(fullKey, value.toString())
                        }
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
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
