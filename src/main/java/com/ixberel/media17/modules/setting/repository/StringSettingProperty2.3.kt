package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a text setting in repository.mmkv; parse and write failures stay inside the
 * delegate.
 */
class StringSettingProperty2(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // setValue builds the same prefix + key, so the two sides meet on one entry.
        val propertyKey: String = repository.prefix + key
        var result = this.defaultValue
        // With no stored text the default is returned.
        repository.mmkv.getString(propertyKey, null)?.also { jsonStr ->
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = jsonStr.toInt() as String
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        // The stored text is returned unparsed, so an empty stored string comes
                        // back empty, not as the default.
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
                        // When Gson gives null, the early return yields the default still held in
                        // result.
                        repository.gson.fromJson<Any?>(jsonStr, StringTypeToken2().type).also { result = it ?: return result }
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
        // A null value is stored as null, not as the text "null".
        value?.also { anyValue ->
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        anyValue.toString().also {
                            // The toString form is stored, which the read side hands back
                            // unchanged.
                            repository.mmkv.putString(propertyKey, it)
                        }
                    }
                    else -> {
                        repository.mmkv.putString(propertyKey, repository.gson.toJson(anyValue))
                    }
                }
            } catch (e: Exception) {
                // Errors are logged and swallowed, so the caller's assignment appears to succeed.
                LogDog.instance.logThrowable(e)
            }
        } ?: run {
            repository.mmkv.putString(propertyKey, null)
        }
    }
}
