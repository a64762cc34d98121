/*
 * Persists a Boolean delegated property as text in the repository's MMKV store under prefix + key.
 * setValue stores value.toString(), so true is kept as "true". getValue maps "1" to true and "0"
 * to false, and sends any other text through toBoolean, which is true only for "true" in any
 * letter case. A missing entry or a swallowed exception yields defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty268(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val actualKey = repository.prefix + key
        // Passing null as the default lets a missing key be told apart from a stored empty string;
        // only null skips the parse.
        val rawString = repository.mmkv.getString(actualKey, null)
        rawString?.run {
            try {
                // Of the five checks only the Boolean one holds for Boolean, so the text goes to
                // the 0/1/text mapping below.
                val type = Boolean::class.javaObjectType
                value = when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> toInt() as Boolean
                    type.isAssignableFrom(String::class.java) -> this as Boolean
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // Worked cases: "1" gives true, "TRUE" gives true, "yes" gives false, and
                        // "" gives false.
                        when (this) {
                            "0" -> false
                            "1" -> true
                            else -> toBoolean()
                        }
                    }
                    type.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as Boolean
                    type.isAssignableFrom(Long::class.javaObjectType) -> toLong() as Boolean
                    else -> repository.gson.fromJson<Any?>(this, UserSettingSpecialInlinedCreateProperty268Token().type)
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
        // Without this branch, value.toString() would store the text "null", which would read back
        // as false instead of defaultValue.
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
                        // Stores value.toString() whatever the runtime type, so e.g. an Int 1 is
                        // saved as "1" and later read as true.
                        repository.mmkv.putString(actualKey, value.toString())
                    }
                    else -> {
                        val json = repository.gson.toJson(value)
                        repository.mmkv.putString(actualKey, json)
                    }
                }
            } catch (e: Exception) {
                // The failure is only logged; the caller gets no signal that the write did not
                // happen.
                LogDog.logE(e)
            }
        }
    }
}
