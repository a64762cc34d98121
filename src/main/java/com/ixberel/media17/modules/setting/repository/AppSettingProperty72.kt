/*
 * Backs a Boolean-valued delegated property with a string entry in the repository's mmkv store,
 * under the key repository.prefix plus key. A read turns the stored text into a Boolean, or
 * returns defaultValue when nothing is stored. A write stores the value's text form, and a null
 * value is passed on to putString as null.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * thisRef and property are unused; the stored key is repository.prefix + key alone.
 */
class AppSettingProperty72(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val result = defaultValue
        // No stored entry means defaultValue is returned directly.
        val raw = repository.mmkv.getString(repository.prefix + key, null) ?: return result
        return try {
            // The Integer and String checks fail for Boolean, so the text falls through to the
            // Boolean branch.
            if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType))
                raw.toInt() as Boolean
            else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java))
                // Past "0" and "1", toBoolean returns true only for "true" with any casing;
                // "false", "no" or "2" all give false.
                raw as Boolean

            else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType))
                // "0" and "1" are accepted besides "true" and "false"
                when (raw) {
                    "0" -> false
                    "1" -> true
                    else -> raw.toBoolean()
                }

            else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType))
                raw.toFloat() as Boolean

            else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType))
                raw.toLong() as Boolean

            else {
                val thisTypeToken = object : TypeToken<Boolean>() {}.type
                repository.gson.fromJson(raw, thisTypeToken) ?: return result
            }
        } catch (e: Exception) {
            // Any exception during conversion yields defaultValue.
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
            if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(
                    String::class.java
                ) || Boolean::class.javaObjectType.isAssignableFrom(
                    Boolean::class.javaObjectType
                ) || Boolean::class.javaObjectType.isAssignableFrom(
                    Float::class.javaObjectType
                ) || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
            )
                // A non-null false is written as "false" via toString.
                repository.mmkv.putString(setKey, "$value")
            else
                repository.mmkv.putString(setKey, repository.gson.toJson(value))
        } catch (e: Exception) {
            // The exception is logged and not propagated.
            LogDog.instance.logThrowable(e)
        }
    }
}
