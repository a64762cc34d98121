/*
 * Stores and reads one user setting as a Kotlin property delegate backed by the repository's MMKV
 * store. Both methods build the same key, repository.prefix followed by suffix, so a value written
 * by setValue is read back by getValue. The type is fixed to Boolean: writes store the value's
 * toString text, and reads parse that text back into a Boolean. A missing entry, or a read that
 * throws, yields the default given at construction.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * suffix is appended to repository.prefix to form the storage key; defaultValue is returned
 * whenever no usable stored text exists.
 */
class UserSettingProperty104(private val repository: BaseSettingRepository, private val suffix: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val key = suffix
        val def = defaultValue
        // Type this setting is stored as
        val type = Boolean::class.javaObjectType
        // Every value is kept as a string entry; null here means nothing is stored under this key.
        val value = repository.mmkv.getString(repository.prefix + key, null)
        return if (value != null) {
            try {
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Any
                    type.isAssignableFrom(String::class.java) -> value
                    // With type set to Boolean, this is the first check that passes. "0" gives
                    // false and "1" gives true; other text goes through toBoolean, so "true" in
                    // any letter case gives true and anything else, such as "yes", gives false.
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> if (value == "0") false as Any else if (value == "1") true as Any? else value.toBoolean() as Any?
                    type.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Any
                    type.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Any
                    else -> {
                        var result = repository.gson.fromJson<Any>(value, UserSettingProperty104Type().type) ?: return def
                        result
                    }
                }
            } catch (e: Exception) {
                // A parse failure returns the default instead of propagating to the caller.
                def
            }
        } else {
            def
        }
    }
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = suffix
        val type = Boolean::class.javaObjectType
        val prefixKey = repository.prefix + key
        if (value == null) {
            // A null value is handed to putString unchanged for the same key, with no conversion.
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                when {
                    // Boolean matches here, so true is written as "true", which the read path
                    // turns back into true.
                    type.isAssignableFrom(Int::class.javaObjectType) || type.isAssignableFrom(String::class.java)
                            || type.isAssignableFrom(Boolean::class.javaObjectType)
                            || type.isAssignableFrom(Float::class.javaObjectType) || type.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefixKey, value.toString())
                    else -> repository.mmkv.putString(prefixKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // A failed write is only logged and is not rethrown to the caller.
                LogDog.Companion.logThrowable(e)
            }
        }
    }
}
