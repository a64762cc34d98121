package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps one setting in repository.mmkv under repository.prefix + key, so entries
 * under different prefixes never collide.
 */
class StringSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    // Values are stored as strings and parsed back; any failure yields the default value.
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The block returns early with a parsed value; if the key is absent or parsing throws, it
        // falls through and defaultValue is returned.
        return defaultValue.also {
            // A null default marks an absent key, so a stored empty string still counts as a
            // value.
            val value = repository.mmkv.getString(repository.prefix + key, null)
            if (value != null) {
                try {
                    if (String::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                        return Integer.parseInt(value) as String
                    }

                    // String is assignable from itself, so the stored text comes back unchanged.
                    if (String::class.java.isAssignableFrom(String::class.java)) {
                        return value
                    }

                    if (String::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                        return when (value) {
                            "0" -> false as String
                            "1" -> true as String
                            else -> java.lang.Boolean.parseBoolean(value) as String
                        }
                    }

                    if (String::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                        return java.lang.Float.parseFloat(value) as String
                    }

                    if (String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                        return java.lang.Long.parseLong(value) as String
                    }

                    val typeToken = object : TypeToken<String>() {}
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
                // One clause always holds, so every non-null value is stored with toString() and
                // never as Gson JSON.
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(String::class.java) ||
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Long::class.javaObjectType)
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
