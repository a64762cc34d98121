/*
 * Acts as a Kotlin property delegate that keeps one Int setting as text in the repository's mmkv
 * store. Both accessors build the same storage key from the repository's prefix plus this key.
 * setValue writes the toString text of any non-null value. getValue parses that text with toInt
 * and returns defaultValue when the entry is absent or cannot be parsed.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Int型別的設定值，以字串存入mmkv **/
class SpecialProperty90(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        with(repository) {
            // For example, prefix "cfg_" and key "volume" give "cfg_volume"; setValue builds the
            // identical string, so both sides address one entry.
            val fullKey = "$prefix$key"
            // Starts as the default, so an absent entry or any exception in the block below
            // returns it unchanged.
            var typeValue: Any? = defaultValue

            mmkv.getString(fullKey, null)?.let { value ->
                try {
                    typeValue = when {
                        // Integer is assignable from Integer, so this first test holds and toInt
                        // runs. "42" gives 42, while "4.2" or "3000000000" throw
                        // NumberFormatException, which the catch absorbs, leaving the default.
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            value.toInt()
                        }
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            value
                        }
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when {
                                value == "0" -> false
                                value == "1" -> true
                                else -> value.toBoolean()
                            }
                        }
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            value.toFloat()
                        }
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            value.toLong()
                        }
                        else -> {
                            gson.fromJson<Int?>(
                                value,
                                object : TypeToken<Int?>() {}.type
                            ) ?: return@let
                        }
                    }
                } catch (e: Exception) {
                }
            }
            return typeValue
        }
    }

    /** 目前再處理string或是boolean等類型其實沒有什麼差別，都以字串存入。  **/
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        with(repository) {
            val fullKey = "$prefix$key"

            // Null skips the conversion chain and is passed directly to putString under the same
            // key.
            if (value == null) {
                mmkv.putString(fullKey, null)
                return
            }

            try {
                when {
                    // The same first test holds here, so every non-null value is stored as its
                    // toString text. 42 becomes "42", and a non-Int such as "abc" is written too
                    // but later reads back as the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    else -> mmkv.putString(fullKey, gson.toJson(value))
                }
            } catch (e: Exception) {
                // Exceptions from the write are logged and not rethrown to the assigning code.
                LogDog.logThrowable(e)
            }
        }
    }
}
