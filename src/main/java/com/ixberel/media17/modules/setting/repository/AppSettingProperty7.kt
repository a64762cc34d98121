/*
 * Backs a String-valued delegated property with a string entry in the repository's mmkv store,
 * under the key repository.prefix plus key. A read hands back the stored text as it is, or
 * defaultValue when nothing is stored. A write stores the value's text form, and a null value is
 * passed on to putString as null.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Neither thisRef nor property is used, so the entry depends only on repository.prefix and key.
 */
class AppSettingProperty7(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val result = defaultValue
        // When getString yields null, defaultValue is returned, and it may be a non-String, since
        // its type is Any?.
        val raw = repository.mmkv.getString(repository.prefix + key, null) ?: return result
        return try {
            // String is not assignable from Integer, so this check fails and the next one decides.
            if (String::class.java.isAssignableFrom(Int::class.javaObjectType))
                raw.toInt() as String
            else if (String::class.java.isAssignableFrom(String::class.java))
                raw

            else if (String::class.java.isAssignableFrom(Boolean::class.javaObjectType))
                // "0" and "1" are accepted besides "true" and "false"
                when (raw) {
                    "0" -> false
                    "1" -> true
                    else -> raw.toBoolean()
                } as String

            else if (String::class.java.isAssignableFrom(Float::class.javaObjectType))
                raw.toFloat() as String

            else if (String::class.java.isAssignableFrom(Long::class.javaObjectType))
                raw.toLong() as String

            else {
                val thisTypeToken = object : TypeToken<String>() {}.type
                repository.gson.fromJson(raw, thisTypeToken) ?: return result
            }
        } catch (e: Exception) {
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
            if (String::class.java.isAssignableFrom(Int::class.javaObjectType) || String::class.java.isAssignableFrom(
                    String::class.java
                ) || String::class.java.isAssignableFrom(
                    Boolean::class.javaObjectType
                ) || String::class.java.isAssignableFrom(
                    Float::class.javaObjectType
                ) || String::class.java.isAssignableFrom(Long::class.javaObjectType)
            )
                // Any non-null value is written as its toString text, so 5 becomes "5" and reads
                // back as the String "5".
                repository.mmkv.putString(setKey, "$value")
            else
                repository.mmkv.putString(setKey, repository.gson.toJson(value))
        } catch (e: Exception) {
            // A failing write is logged and swallowed.
            LogDog.instance.logThrowable(e)
        }
    }
}
