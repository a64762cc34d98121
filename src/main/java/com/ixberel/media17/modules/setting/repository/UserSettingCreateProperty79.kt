/*
 * Keeps one boolean setting as text in the repository's key-value store behind a Kotlin property
 * delegate. Reads and writes use the entry named by the repository prefix followed by key. Writes
 * store the value's text, and reads turn it back into a Boolean. defaultValue is returned when the
 * entry is absent or conversion throws.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingCreateProperty79<T>(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: T
): ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The fallback result, kept when the entry is absent or conversion fails.
        var result = defaultValue

        // Declared value type of this setting
        val valueType = Boolean::class.javaObjectType
        // A null default lets a missing entry bypass conversion.
        val json = repository.mmkv.getString(repository.prefix + key, null)
        if (json != null) {
            try {
                @Suppress("NAME_SHADOWING")
                result = when {
                    valueType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as T
                    valueType.isAssignableFrom(String::class.java) -> json as T
                    // The tests run top-down, and Boolean matches neither Int nor String, so this
                    // branch is taken. "0" maps to false and "1" to true. Anything else uses
                    // toBoolean, so "True" reads as true and "no" reads as false.
                    valueType.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    } as T
                    valueType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as T
                    valueType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as T
                    else -> repository.gson.fromJson(json, object : TypeToken<Boolean>() {}.type) ?: return defaultValue
                }
            }
            catch (e: Exception) {/* 轉型失敗就直接使用 defaultValue */}
        }

        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val valueType = Boolean::class.javaObjectType
        // Casting null to String? resolves to the String overload.
        if (value == null) repository.mmkv.putString(repository.prefix + key, null as String?)
        else {
            try {
                if (
                        valueType.isAssignableFrom(Int::class.javaObjectType) ||
                        valueType.isAssignableFrom(String::class.java) ||
                        valueType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        valueType.isAssignableFrom(Float::class.javaObjectType) ||
                        valueType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    // Boolean meets the third condition, so false is saved as "false" and later
                    // parsed back to false by the getter.
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                }
                else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) { LogDog.logThrowable(e) }
        }
    }
}
