/*
 * Keeps one string-valued setting in the repository's key-value store behind a Kotlin property
 * delegate. Both directions address the entry named by the repository prefix followed by key.
 * Stored text is returned as-is, and defaultValue is used when the entry is absent or reading
 * throws. Assignments write the value's toString() text.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingCreateProperty78<T>(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: T
): ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The fallback result, replaced only after a stored entry converts without throwing.
        var result = defaultValue

        // Declared value type of this setting
        val valueType = String::class.java
        // The null default lets an absent entry bypass the conversion block.
        val json = repository.mmkv.getString(repository.prefix + key, null)
        if (json != null) {
            try {
                @Suppress("NAME_SHADOWING")
                result = when {
                    valueType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as T
                    // The when tests run top-down. String is not assignable from Integer but is
                    // from String, so here the raw text is returned, e.g. "en" reads as "en".
                    valueType.isAssignableFrom(String::class.java) -> json as T
                    valueType.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    } as T
                    valueType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as T
                    valueType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as T
                    else -> repository.gson.fromJson(json, object : TypeToken<String>() {}.type) ?: return defaultValue
                }
            }
            catch (e: Exception) {/* 轉型失敗就直接使用 defaultValue */}
        }

        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val valueType = String::class.java
        // Casting null to String? resolves putString to its String overload.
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
                    // Because String satisfies the second condition, writes take this path and
                    // store value.toString(), so "en" is saved as "en".
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                }
                else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) { LogDog.logThrowable(e) }
        }
    }
}
