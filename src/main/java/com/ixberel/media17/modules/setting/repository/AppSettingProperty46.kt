/*
 * Persists a Boolean setting as a string in the repository's MMKV store, keyed by the repository
 * prefix plus the key. A read turns "1", "0" or "true"/"false" text into a Boolean and returns the
 * default only when the entry is absent. A write stores the value's toString. Reads go to the
 * store each time, so the next read sees any write.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty46(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean,
) : ReadWriteProperty<Any?, Boolean> {

    /**
     * Once any entry exists, the result comes from its text and not the default: default false
     * with a stored "1" gives true.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        var value = defaultValue
        val newKey = repository.prefix + key
        // A null fallback marks a missing entry, the one case here that returns defaultValue.
        val valueString = repository.mmkv.getString(newKey, null)
        if (valueString != null) {
            try {
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toInt() as? Boolean ?: return value
                } else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString as? Boolean ?: return value
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // Boolean is assignable from itself, so reads are mapped here. Text other than
                    // "0", "1" or a case-insensitive "true" becomes false, e.g. "on" reads as
                    // false.
                    value = when (valueString) {
                        "0" -> false
                        "1" -> true
                        else -> valueString.toBoolean()
                    }
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toFloat() as? Boolean ?: return value
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toLong() as? Boolean ?: return value
                } else {
                    value = repository.gson.fromJson(
                        valueString, AppSettingProperty46Type().type
                    ) ?: return value
                }
            } catch (_: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val newKey = repository.prefix + key
        if (@Suppress("SENSELESS_COMPARISON") value == null) {
            repository.mmkv.putString(newKey, null)
            return
        }
        try {
            if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(
                    String::class.javaObjectType
                ) || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            ) {
                // The Boolean-against-Boolean check passes, so writes store "true" or "false",
                // both of which the read mapping understands.
                repository.mmkv.putString(newKey, value.toString())
            } else {
                repository.mmkv.putString(newKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Errors from the store are logged with LogDog and not rethrown.
            LogDog.instance.logThrowable(e)
        }
    }
}
