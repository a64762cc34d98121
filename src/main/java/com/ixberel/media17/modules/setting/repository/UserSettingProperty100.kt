/*
 * Keeps a delegated Int setting as text in mmkv under repository.prefix plus key. The getter
 * parses the stored string with toInt, so "42" yields 42. A missing entry yields defaultValue, and
 * so does text such as "4.2" or "abc", whose NumberFormatException the catch absorbs. The setter
 * writes value.toString(), so 42 is stored as "42" and reads back as 42. A null value is passed to
 * putString as null, and write failures are logged through LogDog.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty100(private val repository: BaseSettingRepository,
                             private val key: String,
                             private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val defaultValue = this.defaultValue
        val realKey = repository.prefix + key
        // Because also is inline, a return inside this block ends getValue; a missing entry skips
        // the block.
        repository.mmkv.getString(realKey, null)?.also {
            try {
                // int is assignable from itself, so a present entry either returns here or throws
                // into the catch.
                if (Int::class.java.isAssignableFrom(Int::class.java)) {
                    return it.toInt()
                }
                if (Int::class.java.isAssignableFrom(String::class.java)) {
                    return it as Int
                }
                if (Int::class.java.isAssignableFrom(Boolean::class.java)) {
                    return (when (it) {
                        "0" -> false
                        "1" -> true
                        else -> it.toBoolean()
                    }) as Int
                }
                if (Int::class.java.isAssignableFrom(Float::class.java)) {
                    return it.toFloat() as Int
                }
                if (Int::class.java.isAssignableFrom(Long::class.java)) {
                    return it.toLong() as Int
                }

                return repository.gson.fromJson<Any>(it, UserSettingProperty100Type().type) ?: defaultValue
            } catch (e: Exception) {
                // ignore and return default value
            }
        }
        // Returned for a missing entry and after any caught parse failure, for example a stored
        // "x1".
        return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val realKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // The first test is true, so every non-null value takes the toString branch.
                if (Int::class.java.isAssignableFrom(Int::class.java)
                    || Int::class.java.isAssignableFrom(String::class.java)
                    || Int::class.java.isAssignableFrom(Boolean::class.java)
                    || Int::class.java.isAssignableFrom(Float::class.java)
                    || Int::class.java.isAssignableFrom(Long::class.java)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged and swallowed rather than propagated to the assignment.
                LogDog.logThrowable(e)
            }
        }
    }
}
