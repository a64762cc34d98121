/*
 * Backs a Long-valued delegated property with a string entry in the repository's mmkv store, under
 * the key repository.prefix plus key. A read parses the stored text with toLong and falls back to
 * defaultValue when the entry is missing or does not parse. A write stores the value's text form,
 * and a null value is passed on to putString as null.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The entry depends only on repository.prefix and key; thisRef and property are ignored.
 */
class AppSettingProperty70(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val result = defaultValue
        // A missing entry returns defaultValue before any check runs.
        val raw = repository.mmkv.getString(repository.prefix + key, null) ?: return result
        return try {
            // Long is not assignable from Integer, String, Boolean or Float, so each of those
            // checks fails.
            if (Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType))
                raw.toInt() as Long
            else if (Long::class.javaObjectType.isAssignableFrom(String::class.java))
                raw as Long

            else if (Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType))
                // "0" and "1" are accepted besides "true" and "false"
                when (raw) {
                    "0" -> false
                    "1" -> true
                    else -> raw.toBoolean()
                } as Long

            else if (Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType))
                raw.toFloat() as Long

            else if (Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType))
                raw.toLong()

            else {
                val thisTypeToken = object : TypeToken<Long>() {}.type
                repository.gson.fromJson(raw, thisTypeToken) ?: return result
            }
        } catch (e: Exception) {
            // Any parse exception is turned into defaultValue.
            result
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val setKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(setKey, null)
            return
        }
        try {
            if (Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Long::class.javaObjectType.isAssignableFrom(
                    String::class.java
                ) || Long::class.javaObjectType.isAssignableFrom(
                    Boolean::class.javaObjectType
                ) || Long::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) || Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            )
                // Non-null values are stored via toString, for example 1700L as "1700".
                repository.mmkv.putString(setKey, "$value")
            else
                repository.mmkv.putString(setKey, repository.gson.toJson(value))
        } catch (e: Exception) {
            // Write errors are logged and swallowed.
            LogDog.instance.logThrowable(e)
        }
    }
}
