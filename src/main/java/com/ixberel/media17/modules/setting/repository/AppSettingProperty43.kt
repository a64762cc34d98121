/*
 * String-typed property delegate that persists one setting in the repository's MMKV store under
 * the prefix plus the key. Reads return the stored text as it is, or the default when no entry
 * exists. Writes store the text directly. Nothing is cached, so each read sees whatever was last
 * written for that key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty43(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String,
) : ReadWriteProperty<Any?, String> {

    /**
     * Only an absent entry yields defaultValue. Any stored text, whatever its content, is
     * returned, so a value like "abc" round-trips unchanged.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        var value = defaultValue
        // Must match the key built in setValue so that a write is visible to the next read.
        val newKey = repository.prefix + key
        val valueString = repository.mmkv.getString(newKey, null)
        if (valueString != null) {
            try {
                if (String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toInt() as? String ?: return value
                } else if (String::class.javaObjectType.isAssignableFrom(String::class.javaObjectType)) {
                    // String is assignable from itself, so reads come here, and the safe cast
                    // succeeds on the stored String.
                    @Suppress("UNCHECKED_CAST") value = valueString as? String ?: return value
                } else if (String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    val b: Boolean? = when (valueString) {
                        "0" -> false
                        "1" -> true
                        else -> valueString.toBoolean()
                    }
                    @Suppress("UNCHECKED_CAST") value = b as? String ?: return value
                } else if (String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toFloat() as? String ?: return value
                } else if (String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    @Suppress("UNCHECKED_CAST") value = valueString.toLong() as? String ?: return value
                } else {
                    value = repository.gson.fromJson(
                        valueString, AppSettingProperty43Type().type
                    ) ?: return value
                }
            } catch (_: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val newKey = repository.prefix + key
        if (@Suppress("SENSELESS_COMPARISON") value == null) {
            repository.mmkv.putString(newKey, null)
            return
        }
        try {
            if (String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || String::class.javaObjectType.isAssignableFrom(
                    String::class.javaObjectType
                ) || String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || String::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) || String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            ) {
                // The second test compares String with String, so the value is stored through
                // toString, which for a String returns the same text.
                repository.mmkv.putString(newKey, value.toString())
            } else {
                repository.mmkv.putString(newKey, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Exceptions from the store are logged via LogDog instead of propagating to the caller
            // that assigned the property.
            LogDog.instance.logThrowable(e)
        }
    }
}
