/*
 * Acts as a Kotlin property delegate for a nullable Int setting, stored as text in the
 * repository's MMKV store under the repository prefix plus the key. A read parses that text with
 * toInt and falls back to the constructor default when no entry exists or parsing throws. A write
 * puts the number's decimal text under the same full key, so delegates built with the same
 * repository and key read and write one entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingIntProperty51(private val repository: BaseSettingRepository, private val key: String, private val default: Int?) : ReadWriteProperty<Any?, Int?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        val value = this.default
        // A missing entry short-circuits to the default.
        val savedValue = repository.mmkv.getString(repository.prefix + key, null)
            ?: return value

        return try {
            // The first condition is true because the boxed Int class matches itself, so the
            // stored text is always parsed as a decimal Int.
            val newValue: Int = when {
                // "7" or "-12" parse directly; text with a decimal point, letters, or a value
                // beyond the Int range throws and ends in the catch below.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> savedValue.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> savedValue as Int
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> (savedValue == "1" || savedValue.toBoolean()) as Int
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> savedValue.toFloat() as Int
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> savedValue.toLong() as Int
                else -> repository.gson.fromJson(
                    savedValue,
                    object : TypeToken<Int>() {}.type
                ) ?: return value
            }
            newValue
        } catch (e: Exception) {
            // Any parsing exception returns the default instead of propagating.
            value
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null value is written to MMKV as a null string under the full key.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // Primitives and strings are stored as text, anything else as JSON.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    // The value is stored as decimal text such as "-12", which getValue parses
                    // back.
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures while writing are only logged.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
