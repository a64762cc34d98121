/*
 * Ties a delegated property to a string entry in the repository's mmkv store, under the repository
 * prefix followed by the given key. getValue parses the stored text as an Int and falls back to
 * defaultValue when no entry exists or parsing fails. setValue stores the value's toString form
 * and passes null on to putString unchanged. Since both methods form the key the same way, a value
 * set through setValue is the one getValue returns.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialProperty130(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {


    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any?
        value = defaultValue
        // The right side still sees the constructor key, because the local shadows it only from
        // here on; prefix "u_" with key "mode" yields "u_mode".
        val key = repository.prefix + key
        val str = repository.mmkv.getString(key, null)
        try {
            // With no stored entry, defaultValue is returned, which can be null.
            if (str == null) {
                return value
            }

            return when {
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when (str) {
                        "0" -> false as Int
                        "1" -> true as Int
                        else -> str.toBoolean() as Int
                    }
                }
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    str as Int
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    str.toFloat() as Int
                }
                // Integer is assignable from Integer, so this branch parses the text: "42" gives
                // 42, and "4.2" or "abc" throw NumberFormatException, which the catch answers with
                // the default.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    str.toInt()
                }
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    str.toLong() as Int
                }
                else -> {
                    val type = object : TypeToken<Int?>() {

                    }.type
                    repository.gson.fromJson(str, type) ?: return value
                }
            }
        } catch (e: Exception) {

            // Any parse or cast failure ends silently here, unlike in setValue, which logs.
            return value
        }
    }


    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + key
        // A null value is handed to putString as null instead of being converted.
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        repository.mmkv.putString(key, value.toString())
                    }

                    // The same Integer check selects this branch for writes, so 7 is stored as "7"
                    // and reads back as 7; a Long 5L stored as "5" reads back as the Int 5, and
                    // "abc" reads back as the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        repository.mmkv.putString(key, value.toString())
                    }

                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        repository.mmkv.putString(key, value.toString())
                    }

                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        repository.mmkv.putString(key, value.toString())
                    }

                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(key, value.toString())
                    }

                    else -> {
                        repository.mmkv.putString(key, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // A failing write is logged through LogDog and is not passed up to the caller.
                LogDog.logThrowable(e)

            }
        }
    }


}
