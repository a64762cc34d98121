package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a text setting in repository.mmkv; exceptions never leave reads or writes.
 */
class StringSettingProperty3(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // It must equal the key built in setValue so that writes are read back.
        val propertyKey: String = repository.prefix + key
        var result = this.defaultValue
        // Missing text leaves the default, which may be null.
        repository.mmkv.getString(propertyKey, null)?.also { jsonStr ->
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = jsonStr.toInt() as String
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        // Text is returned as stored, so "" stays "" instead of falling back to
                        // the default.
                        result = jsonStr as String
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        result = when (jsonStr) {
                            "0" -> false
                            "1" -> true
                            else -> jsonStr.toBoolean()
                        } as String
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = jsonStr.toFloat() as String
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = jsonStr.toLong() as String
                    }
                    else -> {
                        // A null from Gson makes the early return give back the default.
                        repository.gson.fromJson<Any?>(jsonStr, StringTypeToken3().type).also { result = it ?: return result }
                    }
                }
            } catch (ex: Exception) {
                // unreadable stored value: fall back to the default
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val propertyKey: String = repository.prefix + key
        // A null value writes null rather than the text "null".
        value?.also { anyValue ->
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        anyValue.toString().also {
                            // Stored via toString, the same form the read side returns as is.
                            repository.mmkv.putString(propertyKey, it)
                        }
                    }
                    else -> {
                        repository.mmkv.putString(propertyKey, repository.gson.toJson(anyValue))
                    }
                }
            } catch (e: Exception) {
                // Logged only, so the assignment appears to succeed to its caller.
                LogDog.instance.logThrowable(e)
            }
        } ?: run {
            repository.mmkv.putString(propertyKey, null)
        }
    }
}
