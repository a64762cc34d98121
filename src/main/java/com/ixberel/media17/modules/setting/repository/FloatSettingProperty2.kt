/*
 * Backs a delegated property with a text entry in the repository's mmkv store, named by the
 * repository prefix plus the key. A non-null assignment stores the value's toString output, and a
 * read parses the stored text with parseFloat, so writing Long 42 and reading returns 42.0f. A
 * missing entry or unparsable text yields defaultValue, and exceptions while writing are passed to
 * LogDog.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FloatSettingProperty2(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    // Values are stored as strings and parsed back; any failure yields the default value.
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {

        // The lambda's returns are non-local because also is inline: a successful parse exits
        // getValue directly, and otherwise the receiver, defaultValue, becomes the result.
        return defaultValue.also {
            val value = repository.mmkv.getString(repository.prefix + key, null)
            if (value != null) {
                try {
                    if (Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                        return Integer.parseInt(value) as Float
                    }

                    if (Float::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        return value as Float
                    }

                    if (Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        return when (value) {
                            "0" -> false as Float
                            "1" -> true as Float
                            else -> java.lang.Boolean.parseBoolean(value) as Float
                        }
                    }

                    // Since java.lang.Float is assignable from itself, this check passes for any
                    // stored text: "0.25" parses to 0.25f, while "true" throws, is swallowed by
                    // the catch, and leaves the default.
                    if (Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        return java.lang.Float.parseFloat(value)
                    }

                    if (Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        return java.lang.Long.parseLong(value) as Float
                    }

                    val typeToken = object : TypeToken<Float>() {}
                    return repository.gson.fromJson<Any>(value, typeToken.type) ?: it
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // The prefixed local name keeps the written key identical to the one getValue looks up.
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                if (Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Float::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    // This branch is the one taken for any non-null value, because the fourth
                    // check, Float against Float, is true; 1.5f is stored as "1.5".
                    repository.mmkv.putString(key, value.toString())
                } else {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is only logged, so the caller sees no error.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
