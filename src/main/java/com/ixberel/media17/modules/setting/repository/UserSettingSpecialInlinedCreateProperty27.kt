/*
 * Stores a Long delegated property as decimal text in the repository's MMKV store at prefix + key.
 * Writes use value.toString() and reads use String.toLong(), so 42L round-trips through "42". A
 * missing entry falls back to defaultValue. So does text that toLong rejects, such as "4.2", "abc"
 * or a number beyond Long range, because the exception is swallowed.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty27(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val actualKey = repository.prefix + key
        // A null here means no entry exists, and the function returns defaultValue untouched.
        val rawString = repository.mmkv.getString(actualKey, null)
        rawString?.run {
            try {
                // Long matches only the Long check, so every stored string is parsed with toLong.
                val type = Long::class.javaObjectType
                value = when {
                    type.isAssignableFrom(Int::class.javaObjectType) -> toInt() as Long
                    type.isAssignableFrom(String::class.java) -> this as Long
                    type.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        (when (this) {
                            "0" -> false
                            "1" -> true
                            else -> toBoolean()
                        }) as Long
                    }
                    type.isAssignableFrom(Float::class.javaObjectType) -> toFloat() as Long
                    // toLong accepts an optional sign, e.g. "-7" gives -7L; leading or trailing
                    // spaces make it throw.
                    type.isAssignableFrom(Long::class.javaObjectType) -> toLong()
                    else -> repository.gson.fromJson<Any?>(this, UserSettingSpecialInlinedCreateProperty27Token().type)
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
        // A null assignment is stored as a null string, so it never becomes the text "null".
        if (value == null) {
            repository.mmkv.putString(actualKey, null)
        } else {
            try {
                val type = Long::class.javaObjectType
                when {
                    type.isAssignableFrom(Int::class.javaObjectType) ||
                        type.isAssignableFrom(String::class.java) ||
                        type.isAssignableFrom(Boolean::class.javaObjectType) ||
                        type.isAssignableFrom(Float::class.javaObjectType) ||
                        type.isAssignableFrom(Long::class.javaObjectType) -> {
                        // E.g. 1000L is saved as "1000"; an Int 5 would also be saved as "5" and
                        // read back as 5L.
                        repository.mmkv.putString(actualKey, value.toString())
                    }
                    else -> {
                        val json = repository.gson.toJson(value)
                        repository.mmkv.putString(actualKey, json)
                    }
                }
            } catch (e: Exception) {
                // Logged only; the previous stored text stays as it was if toString throws.
                LogDog.logE(e)
            }
        }
    }
}
