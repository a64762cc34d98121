/*
 * Backs an Int-valued delegated property with a string entry in the repository's mmkv store, under
 * the key repository.prefix plus key. A read parses the stored text with toInt and falls back to
 * defaultValue when the entry is missing or does not parse. A write stores the value's text form,
 * and a null value is passed on to putString as null.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Neither thisRef nor property affects the key, so delegates with equal repository and key share
 * one entry.
 */
class AppSettingProperty73(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val result = defaultValue
        // A null from getString makes the getter return defaultValue unparsed.
        val raw = repository.mmkv.getString(repository.prefix + key, null) ?: return result
        return try {
            // Integer compared with itself holds, so toInt runs: "-8" gives -8, while "" or
            // "2147483648" throws NumberFormatException.
            if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType))
                raw.toInt()
            else if (Int::class.javaObjectType.isAssignableFrom(String::class.java))
                raw as Int

            else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType))
                // "0" and "1" are accepted besides "true" and "false"
                when (raw) {
                    "0" -> false
                    "1" -> true
                    else -> raw.toBoolean()
                } as Int

            else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType))
                raw.toFloat() as Int

            else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType))
                raw.toLong() as Int

            else {
                val thisTypeToken = object : TypeToken<Int>() {}.type
                repository.gson.fromJson(raw, thisTypeToken) ?: return result
            }
        } catch (e: Exception) {
            // A failed parse returns defaultValue.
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
            if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(
                    String::class.java
                ) || Int::class.javaObjectType.isAssignableFrom(
                    Boolean::class.javaObjectType
                ) || Int::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            )
                // Writes use toString, so 12 is stored as "12".
                repository.mmkv.putString(setKey, "$value")
            else
                repository.mmkv.putString(setKey, repository.gson.toJson(value))
        } catch (e: Exception) {
            // Exceptions from writing are logged and dropped.
            LogDog.instance.logThrowable(e)
        }
    }
}
