/*
 * Backs a delegated property with the settings store, keeping its value as a string under the
 * repository's prefix plus the key. A read parses the stored string as a Boolean and falls back to
 * defaultValue when the entry is absent or parsing throws. A write saves value.toString(), so
 * false is stored as "false" and read back as false. A null write hands null to putString in place
 * of a string.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps no copy of the value; each access reads or writes repository.mmkv directly.
 */
class BooleanSettingProperty33<T>(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // setValue forms the key identically, so reads and writes share one entry; for example,
        // prefix "a_" plus key "b" gives "a_b".
        val fullKey = repository.prefix + key
        // Overwritten only when a parse succeeds, so an absent entry or an exception leaves
        // defaultValue.
        var value = defaultValue
        repository.mmkv.getString(fullKey, null)?.let { savedData ->
            try {
                // Values are stored as strings; the property's type picks the parser
                when {
                    // The conditions test fixed classes, not T, and only java.lang.Boolean is
                    // assignable from java.lang.Boolean, so the third branch is the one that runs.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value = savedData.toInt() as T
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> value = savedData as T
                    // "0" maps to false and "1" to true before falling back to toBoolean, which
                    // would read both as false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value = (if (savedData == "0") {
                        false
                    } else if (savedData == "1") {
                        true
                    } else {
                        // Only "true" in any letter case gives true: "True" is true and "on" is
                        // false.
                        savedData.toBoolean()
                    }) as T
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value = savedData.toFloat() as T
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value = savedData.toLong() as T
                    else -> {
                        value = repository.gson
                            .fromJson<T>(savedData, object : TypeToken<Boolean>() {}.type) ?: return defaultValue
                    }
                }
            } catch (ignore: Exception) { }
        }
        // Holds the parsed Boolean, or defaultValue when no string was stored.
        return value
    }
    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Same full key as getValue, keeping both directions on one entry.
        val fullKey = repository.prefix + key
        // 若為null我們就移除該設定
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                    // This is the matching branch; toString writes "true" or "false", which the
                    // reader parses back unchanged.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            }catch (e: Exception) {
                // Exceptions are logged rather than thrown, so callers see the assignment
                // complete.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
