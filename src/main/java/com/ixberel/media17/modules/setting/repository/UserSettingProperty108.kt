/*
 * Acts as a property delegate for one Int user setting stored as text in the repository's MMKV
 * store. The key is repository.prefix followed by suffix. Writes store the decimal text of the
 * value, and reads parse it with toInt. Reads return the default when the entry is absent or the
 * text does not parse.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is returned when the key is empty or its text is not a valid Int.
 */
class UserSettingProperty108(private val repository: BaseSettingRepository, private val suffix: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val key = suffix
        val def = defaultValue
        // Type this setting is stored as
        val type = Int::class.javaObjectType
        // Values are always read as strings; null means no entry exists.
        val value = repository.mmkv.getString(repository.prefix + key, null)
        return if (value != null) {
            try {
                when {
                    // Int selects this branch: "-5" gives -5, and "" or "12a" throw and return the
                    // default through the catch.
                    type.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Any
                    type.isAssignableFrom(String::class.java) -> value
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> if (value == "0") false as Any else if (value == "1") true as Any? else value.toBoolean() as Any?
                    type.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Any
                    type.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Any
                    else -> {
                        var result = repository.gson.fromJson<Any>(value, UserSettingProperty108TypeToken().type) ?: return def
                        result
                    }
                }
            } catch (e: Exception) {
                // Parsing errors fall back to the default.
                def
            }
        } else {
            def
        }
    }
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = suffix
        val type = Int::class.javaObjectType
        val prefixKey = repository.prefix + key
        if (value == null) {
            // null is passed unchanged to putString for the key.
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                when {
                    // Int matches, so 100 is saved as "100" and parses back to 100.
                    type.isAssignableFrom(Int::class.javaObjectType) || type.isAssignableFrom(String::class.java)
                            || type.isAssignableFrom(Boolean::class.javaObjectType)
                            || type.isAssignableFrom(Float::class.javaObjectType) || type.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefixKey, value.toString())
                    else -> repository.mmkv.putString(prefixKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are only logged.
                LogDog.Companion.logThrowable(e)
            }
        }
    }
}
