package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate for an Int setting, kept as text in repository.mmkv under repository.prefix + key.
 */
class IntSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    // Values are stored as strings and parsed back; any failure yields the default value.
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The block returns early with the parsed value; an absent key or any thrown exception
        // falls through to defaultValue.
        return defaultValue.also {
            val value = repository.mmkv.getString(repository.prefix + key, null)
            if (value != null) {
                try {
                    // Int is assignable from Int, so parsing happens here: "12" gives 12, while
                    // "1.5" or "3000000000" (outside Int range) throw and defaultValue is
                    // returned.
                    if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                        return Integer.parseInt(value)
                    }

                    if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        return value as Int
                    }

                    if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        return when (value) {
                            "0" -> false as Int
                            "1" -> true as Int
                            else -> java.lang.Boolean.parseBoolean(value) as Int
                        }
                    }

                    if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        return java.lang.Float.parseFloat(value) as Int
                    }

                    if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        return java.lang.Long.parseLong(value) as Int
                    }

                    val typeToken = object : TypeToken<Int>() {}
                    return repository.gson.fromJson<Any>(value, typeToken.type) ?: it
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                // Writes always use toString(). value is not type-checked, so a Long of 5000000000
                // is stored as those digits, and later reads fall back to defaultValue.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(key, value.toString())
                } else {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged and not rethrown to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
