package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a long setting in repository.mmkv as decimal text; read and write errors
 * stay inside the delegate.
 */
class LongSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // setValue uses the same prefix + key, so both sides hit one entry.
        val propertyKey: String = repository.prefix + key
        var result = this.defaultValue
        // With no stored text the default is returned, and it need not be a Long.
        repository.mmkv.getString(propertyKey, null)?.also { jsonStr ->
            try {
                when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = jsonStr.toInt() as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        result = jsonStr as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        result = when (jsonStr) {
                            "0" -> false
                            "1" -> true
                            else -> jsonStr.toBoolean()
                        } as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = jsonStr.toFloat() as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Plain decimal text only: "42" gives 42L, while "4.2", "" or a number
                        // outside the Long range throws and leaves the default.
                        result = jsonStr.toLong()
                    }
                    else -> {
                        // A null from Gson makes the early return give back the default.
                        repository.gson.fromJson<Any?>(jsonStr, LongTypeToken().type).also { result = it ?: return result }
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
        // A null value is written as null instead of the text "null".
        value?.also { anyValue ->
            try {
                when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // toString of 42L is "42", which the read side parses back to 42L.
                        anyValue.toString().also {
                            repository.mmkv.putString(propertyKey, it)
                        }
                    }
                    else -> {
                        repository.mmkv.putString(propertyKey, repository.gson.toJson(anyValue))
                    }
                }
            } catch (e: Exception) {
                // Only logged, so the caller's assignment appears to succeed.
                LogDog.instance.logThrowable(e)
            }
        } ?: run {
            repository.mmkv.putString(propertyKey, null)
        }
    }
}
