/*
 * Persists a Boolean delegated property as a text entry in the repository's MMKV store under
 * prefix + key. The value is saved via toString. It is decoded from "0", "1" or true/false text,
 * with defaultValue returned when the entry is absent or decoding fails.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty270(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val actualKey = repository.prefix + key
        // getString returns null for an absent key, which leaves value at defaultValue.
        val rawString = repository.mmkv.getString(actualKey, null)
        rawString?.run {
            try {
                // With Boolean as the target, the Int and String checks fail and the Boolean
                // mapping below is used.
                val type = Boolean::class.javaObjectType
                value = when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> toInt() as Boolean
                    type.isAssignableFrom(String::class.java) -> this as Boolean
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // E.g. "0" gives false, "True" gives true, and "on" gives false since
                        // toBoolean accepts only "true".
                        when (this) {
                            "0" -> false
                            "1" -> true
                            else -> toBoolean()
                        }
                    }
                    type.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as Boolean
                    type.isAssignableFrom(Long::class.javaObjectType) -> toLong() as Boolean
                    else -> repository.gson.fromJson<Any?>(this, UserSettingSpecialInlinedCreateProperty270Token().type)
                        ?: defaultValue
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val actualKey = repository.prefix + key
        // Null takes its own path so no "null" text is persisted.
        if (value == null) {
            repository.mmkv.putString(actualKey, null)
        } else {
            try {
                val type = Boolean::class.javaObjectType
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) ||
                        type.isAssignableFrom(String::class.java) ||
                        type.isAssignableFrom(Boolean::class.javaObjectType) ||
                        type.isAssignableFrom(Float::class.javaObjectType) ||
                        type.isAssignableFrom(Long::class.javaObjectType) -> {
                        // true is written as "true"; writes never produce the "0"/"1" forms that
                        // getValue also accepts.
                        repository.mmkv.putString(actualKey, value.toString())
                    }
                    else -> {
                        val json = repository.gson.toJson(value)
                        repository.mmkv.putString(actualKey, json)
                    }
                }
            } catch (e: Exception) {
                // Write errors are reported through LogDog and otherwise dropped.
                LogDog.logE(e)
            }
        }
    }
}
