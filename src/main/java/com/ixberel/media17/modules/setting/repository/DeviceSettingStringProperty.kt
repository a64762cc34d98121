/*
 * Acts as a Kotlin property delegate that keeps a nullable String setting in the repository's MMKV
 * store, under the repository prefix joined to the key. A read returns the stored text unchanged,
 * or the constructor default when no entry exists. A write stores the text unchanged under the
 * same full key, so the value round-trips exactly. Delegates built with the same repository and
 * key share that one entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingStringProperty(private val repository: BaseSettingRepository, private val key: String, private val default: String?) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        val value = this.default
        // A missing entry returns the default immediately.
        val savedValue = repository.mmkv.getString(repository.prefix + key, null)
            ?: return value

        return try {
            // The Int check fails and the String class matches itself, so the second branch
            // returns the stored text unchanged; for example, stored "abc" reads back as "abc".
            val newValue: String = when {
                String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> savedValue.toInt() as String
                String::class.javaObjectType.isAssignableFrom(String::class.java) -> savedValue
                String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> (savedValue == "1" || savedValue.toBoolean()) as String
                String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> savedValue.toFloat() as String
                String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> savedValue.toLong() as String
                else -> repository.gson.fromJson(
                    savedValue,
                    object : TypeToken<String>() {}.type
                ) ?: return value
            }
            newValue
        } catch (e: Exception) {
            // Any exception during conversion returns the default.
            value
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null value is written to MMKV as a null string under the full key.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // Primitives and strings are stored as text, anything else as JSON.
                if (String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    // The String check holds, so the text is stored as is, without JSON quoting,
                    // and getValue returns the same characters.
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged and the caller is not told.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
