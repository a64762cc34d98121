package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate for a Boolean setting, kept as text in repository.mmkv under repository.prefix + key.
 */
class BooleanSettingProperty(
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
                    if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                        return Integer.parseInt(value) as Boolean
                    }

                    if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        return value as Boolean
                    }

                    if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        // "0" and "1" are accepted as well as text. Any other string goes to
                        // parseBoolean, which is true only for "true" in any case, so "yes" reads
                        // as false, not as defaultValue.
                        return when (value) {
                            "0" -> false
                            "1" -> true
                            else -> java.lang.Boolean.parseBoolean(value)
                        }
                    }

                    if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        return java.lang.Float.parseFloat(value) as Boolean
                    }

                    if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        return java.lang.Long.parseLong(value) as Boolean
                    }

                    val typeToken = object : TypeToken<Boolean>() {}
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
                // Writes always use toString(), so true is stored as "true" and reads back through
                // parseBoolean.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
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
