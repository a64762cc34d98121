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
 * Neither method uses thisRef or property, so two delegates with the same repository and key share
 * one entry.
 */
class AppSettingProperty69(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val result = defaultValue
        // A null from getString means nothing is stored, and defaultValue is returned without
        // parsing.
        val raw = repository.mmkv.getString(repository.prefix + key, null) ?: return result
        return try {
            // Integer is compared with itself, so this check holds and toInt runs: "42" gives 42,
            // while "4.2", " 42" or "3000000000" throw NumberFormatException.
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
            // A parse failure gives defaultValue, so an unreadable entry reads like a missing one.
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
                // Non-null values go through toString, so 7 is stored as "7".
                repository.mmkv.putString(setKey, "$value")
            else
                repository.mmkv.putString(setKey, repository.gson.toJson(value))
        } catch (e: Exception) {
            // A failed write is logged and not rethrown to the setter's caller.
            LogDog.instance.logThrowable(e)
        }
    }
}
