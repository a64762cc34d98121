/*
 * Stores a delegated String setting in the repository's mmkv store, under repository.prefix
 * followed by key. Reading returns the stored string as written, and returns defaultValue when the
 * entry is absent or the try block throws. Writing saves value.toString(), while a null value is
 * passed to putString as null. Exceptions during writing are logged with LogDog and do not reach
 * the caller. Both directions use the same prefixed key, so a set is visible to the next get.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty101(private val repository: BaseSettingRepository,
                             private val key: String,
                             private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val defaultValue = this.defaultValue
        val realKey = repository.prefix + key
        // getString falls back to null here, so an absent entry skips the block. The inline also
        // lets the inner return exit getValue.
        repository.mmkv.getString(realKey, null)?.also {
            try {
                if ("".javaClass.isAssignableFrom(Int::class.java)) {
                    return it.toInt() as String
                }
                // String is assignable from itself, so a stored "on" is returned as the string
                // "on".
                if ("".javaClass.isAssignableFrom(String::class.java)) {
                    return it
                }
                if ("".javaClass.isAssignableFrom(Boolean::class.java)) {
                    return (when (it) {
                        "0" -> false
                        "1" -> true
                        else -> it.toBoolean()
                    }) as String
                }
                if ("".javaClass.isAssignableFrom(Float::class.java)) {
                    return it.toFloat() as String
                }
                if ("".javaClass.isAssignableFrom(Long::class.java)) {
                    return it.toLong() as String
                }

                return repository.gson.fromJson<Any>(it, UserSettingProperty101Type().type) ?: defaultValue
            } catch (e: Exception) {
                // ignore and return default value
            }
        }
        // Used when the entry is missing or the try block threw.
        return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val realKey = repository.prefix + key
        // Null bypasses conversion and is written as null.
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                if ("".javaClass.isAssignableFrom(Int::class.java)
                    || "".javaClass.isAssignableFrom(String::class.java)
                    || "".javaClass.isAssignableFrom(Boolean::class.java)
                    || "".javaClass.isAssignableFrom(Float::class.java)
                    || "".javaClass.isAssignableFrom(Long::class.java)) {
                    // The String test holds, so non-null values are saved as text, for example 3.5
                    // as "3.5".
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is logged only; the setter still returns normally.
                LogDog.logThrowable(e)
            }
        }
    }
}
