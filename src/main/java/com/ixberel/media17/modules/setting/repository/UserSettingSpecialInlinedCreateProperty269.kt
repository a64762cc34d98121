/*
 * Keeps a Boolean delegated property as a string in the repository's MMKV store, keyed by prefix +
 * key. Writes go through toString, and reads decode "0"/"1" as well as "true"/"false" text.
 * defaultValue is returned when nothing is stored or decoding throws.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty269(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val actualKey = repository.prefix + key
        // Reads and writes share this key, so a change to how it is built must be made in both
        // methods.
        val rawString = repository.mmkv.getString(actualKey, null)
        rawString?.run {
            try {
                // Boolean is assignable only from Boolean among the listed wrappers, so the third
                // check is the one taken.
                val type = Boolean::class.javaObjectType
                value = when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> toInt() as Boolean
                    type.isAssignableFrom(String::class.java) -> this as Boolean
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // "0" and "1" are matched before toBoolean, which would read both as
                        // false; e.g. "1" yields true here.
                        when (this) {
                            "0" -> false
                            "1" -> true
                            else -> toBoolean()
                        }
                    }
                    type.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as Boolean
                    type.isAssignableFrom(Long::class.javaObjectType) -> toLong() as Boolean
                    else -> repository.gson.fromJson<Any?>(this, UserSettingSpecialInlinedCreateProperty269Token().type)
                        ?: defaultValue
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val actualKey = repository.prefix + key
        // A null value is written as a null string, not the text "null".
        if (value == null) {
            repository.mmkv.putString(actualKey, null)
        } else {
            try {
                val type = Boolean::class.javaObjectType
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) ||
                        type.isAssignableFrom(String::class.java) ||
                        type.isAssignableFrom(Boolean::class.javaObjectType) ||
                        type.isAssignableFrom(Float::class.javaObjectType) ||
                        type.isAssignableFrom(Long::class.javaObjectType) -> {
                        // E.g. false is stored as "false", which toBoolean reads back as false.
                        repository.mmkv.putString(actualKey, value.toString())
                    }
                    else -> {
                        val json = repository.gson.toJson(value)
                        repository.mmkv.putString(actualKey, json)
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the write path are logged and not rethrown.
                LogDog.logE(e)
            }
        }
    }
}
