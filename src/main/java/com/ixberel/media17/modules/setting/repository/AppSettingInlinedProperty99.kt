/*
 * Stores a nullable Boolean setting as a string in the repository's mmkv store, under
 * repository.prefix followed by key. The boxed Boolean class is not a supertype of Integer or
 * String but is assignable from itself, so getValue takes the third branch of its when. setValue
 * writes "true" or "false" through string templating, which that branch parses back.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue, possibly null, is returned when no string is stored under the key.
 */
class AppSettingInlinedProperty99(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Boolean?) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // Starting from the default covers the case where no string is stored.
        var value = defaultValue
        val cache = repository.mmkv.getString(repository.prefix + key, null)
        if (cache != null) {
            try {
                value = when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> Integer.parseInt(cache) as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> cache as Boolean
                    // For example, "1" gives true and "0" gives false, so strings stored as 0 or 1
                    // also read as flags. "true" or "TRUE" gives true through case-insensitive
                    // parseBoolean, and any other text such as "yes" gives false without throwing.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> if (cache == "0") false else if (cache == "1") true else java.lang.Boolean.parseBoolean(cache)
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> java.lang.Float.parseFloat(cache) as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> java.lang.Long.parseLong(cache) as Boolean
                    else -> repository.gson.fromJson<Boolean>(cache, object : TypeToken<Boolean>() {}.type) ?: return value
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        // Null is passed to putString as null rather than being written as the text "null".
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // true is written as "true", which parseBoolean in getValue maps back to true.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, "$value")
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged and not rethrown, so the delegated assignment returns
                // normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
