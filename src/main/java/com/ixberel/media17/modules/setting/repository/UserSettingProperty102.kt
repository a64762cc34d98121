/*
 * Stores a delegated Boolean setting as text in mmkv under repository.prefix plus key. Reading
 * maps the stored string: "0" gives false and "1" gives true. Anything else goes through
 * toBoolean, which is true only for "true" in any letter case, so "TRUE" gives true and "yes"
 * gives false. A missing entry returns defaultValue. Writing stores value.toString(), so true
 * becomes "true"; null goes to putString unchanged, and write failures are logged through LogDog.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty102(private val repository: BaseSettingRepository,
                             private val key: String,
                             private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val defaultValue = this.defaultValue
        val realKey = repository.prefix + key
        // Because also is inline, a return here exits getValue; a missing entry skips the block
        // and reaches defaultValue.
        repository.mmkv.getString(realKey, null)?.also {
            try {
                if (Boolean::class.java.isAssignableFrom(Int::class.java)) {
                    return it.toInt() as Boolean
                }
                if (Boolean::class.java.isAssignableFrom(String::class.java)) {
                    return it as Boolean
                }
                // boolean is assignable from itself, so this is the branch a present entry takes.
                if (Boolean::class.java.isAssignableFrom(Boolean::class.java)) {
                    // The explicit "0" and "1" cases make numeric flags read correctly, since
                    // toBoolean alone would turn "1" into false.
                    return when (it) {
                        "0" -> false as Boolean
                        "1" -> true as Boolean
                        else -> it.toBoolean()
                    }
                }
                if (Boolean::class.java.isAssignableFrom(Float::class.java)) {
                    return it.toFloat() as Boolean
                }
                if (Boolean::class.java.isAssignableFrom(Long::class.java)) {
                    return it.toLong() as Boolean
                }

                return repository.gson.fromJson<Any>(it, UserSettingProperty102Type().type) ?: defaultValue
            } catch (e: Exception) {
                // ignore and return default value
            }
        }
        // This covers a missing entry, because toBoolean does not throw on other text.
        return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val realKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // The third test holds, which is enough to send every non-null value through
                // toString.
                if (Boolean::class.java.isAssignableFrom(Int::class.java)
                    || Boolean::class.java.isAssignableFrom(String::class.java)
                    || Boolean::class.java.isAssignableFrom(Boolean::class.java)
                    || Boolean::class.java.isAssignableFrom(Float::class.java)
                    || Boolean::class.java.isAssignableFrom(Long::class.java)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged and not rethrown to the assignment.
                LogDog.logThrowable(e)
            }
        }
    }
}
