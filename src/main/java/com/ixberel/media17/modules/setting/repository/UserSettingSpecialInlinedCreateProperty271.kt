/*
 * Keeps a String delegated property in the repository's MMKV store under prefix + key with no
 * encoding. setValue writes value.toString(), and getValue returns the stored text as is.
 * defaultValue comes back only when the entry is absent, since the String branch cannot throw.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty271(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val actualKey = repository.prefix + key
        // A stored empty string is non-null here and is returned as "", not replaced by
        // defaultValue.
        val rawString = repository.mmkv.getString(actualKey, null)
        rawString?.run {
            try {
                // String is not assignable from Integer, so the first check fails and the second
                // returns the raw text.
                val type = String::class.java
                value = when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> toInt() as String
                    type.isAssignableFrom(String::class.java) -> this
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        (when (this) {
                            "0" -> false
                            "1" -> true
                            else -> toBoolean()
                        }) as String
                    }
                    type.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as String
                    type.isAssignableFrom(Long::class.javaObjectType) -> toLong() as String
                    else -> repository.gson.fromJson<Any?>(this, UserSettingSpecialInlinedCreateProperty271Token().type)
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
        // Null is written as a null string; the next read depends on what MMKV returns for it.
        if (value == null) {
            repository.mmkv.putString(actualKey, null)
        } else {
            try {
                val type = String::class.java
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) ||
                        type.isAssignableFrom(String::class.java) ||
                        type.isAssignableFrom(Boolean::class.javaObjectType) ||
                        type.isAssignableFrom(Float::class.javaObjectType) ||
                        type.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Non-String values are saved through toString, e.g. 12 becomes "12" and
                        // reads back as the String "12".
                        repository.mmkv.putString(actualKey, value.toString())
                    }
                    else -> {
                        val json = repository.gson.toJson(value)
                        repository.mmkv.putString(actualKey, json)
                    }
                }
            } catch (e: Exception) {
                // Only logged; the caller cannot tell the write failed.
                LogDog.logE(e)
            }
        }
    }
}
