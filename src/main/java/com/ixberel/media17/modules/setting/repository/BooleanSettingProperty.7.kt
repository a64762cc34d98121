package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a flag as text in repository.mmkv; neither reading nor writing lets an
 * exception escape to the caller.
 */
class BooleanSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The prefix keeps keys of different repositories apart, e.g. prefix "a_" and key "x" give
        // "a_x"; setValue builds the same key.
        val propertyKey: String = repository.prefix + key
        var result = this.defaultValue
        // With no stored text the default is returned, and it may be null since defaultValue is
        // Any?.
        repository.mmkv.getString(propertyKey, null)?.also { jsonStr ->
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        result = jsonStr.toInt() as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        result = jsonStr as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // "0" and "1" map to false and true; other text goes through toBoolean, so
                        // only "true" in any letter case gives true and "yes" gives false.
                        result = when (jsonStr) {
                            "0" -> false
                            "1" -> true
                            else -> jsonStr.toBoolean()
                        } as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = jsonStr.toFloat() as Boolean
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = jsonStr.toLong() as Boolean
                    }
                    else -> {
                        // If Gson yields null, the early return hands back the result as it
                        // stands, which is still the default.
                        repository.gson.fromJson<Any?>(jsonStr, BooleanTypeToken().type).also { result = it ?: return result }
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
        // A null value is written as null instead of going through toString or Gson.
        value?.also { anyValue ->
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Stored in toString form, so true becomes "true", which the read side
                        // turns back into true.
                        anyValue.toString().also {
                            repository.mmkv.putString(propertyKey, it)
                        }
                    }
                    else -> {
                        repository.mmkv.putString(propertyKey, repository.gson.toJson(anyValue))
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, so the caller's assignment appears to succeed.
                LogDog.instance.logThrowable(e)
            }
        } ?: run {
            repository.mmkv.putString(propertyKey, null)
        }
    }
}
