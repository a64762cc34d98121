/*
 * Acts as a Kotlin property delegate for a nullable Boolean setting, kept as text in the
 * repository's MMKV store under the repository prefix plus the key. A read returns the constructor
 * default when no entry exists or conversion throws, and otherwise parses the stored text. A write
 * stores the value's text form under the same full key, so any delegate built with the same
 * repository and key reads and writes one shared entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingBooleanProperty48(private val repository: BaseSettingRepository, private val key: String, private val default: Boolean?) : ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        val value = this.default
        // With no stored entry the default is returned before any parsing.
        val savedValue = repository.mmkv.getString(repository.prefix + key, null)
            ?: return value

        return try {
            // Only the Boolean check is true for the boxed Boolean class, so the first two
            // conditions are passed over and the third branch produces the value.
            val newValue: Boolean = when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> savedValue.toInt() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> savedValue as Boolean
                // Both "1" and "true" in any letter case count as true; "0", "false" or any other
                // text count as false.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> savedValue == "1" || savedValue.toBoolean()
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> savedValue.toFloat() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> savedValue.toLong() as Boolean
                else -> repository.gson.fromJson(savedValue, object : TypeToken<Boolean>() {}.type)
                    ?: return value
            }
            newValue
        } catch (e: Exception) {
            // Conversion exceptions are swallowed and the default is returned.
            value
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null value goes to MMKV as a null string under the full key.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // Primitives and strings are stored as text, anything else as JSON.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    // Since the Boolean check is true, true and false are written as the text
                    // "true" and "false".
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // An exception while writing is logged and goes no further.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
