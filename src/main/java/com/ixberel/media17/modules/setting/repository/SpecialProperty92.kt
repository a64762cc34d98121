/*
 * Serves as a Kotlin property delegate for one String setting stored in the repository's mmkv
 * store. Reads and writes use one key: the repository's prefix followed by this key. getValue
 * returns the stored text unchanged, or defaultValue when no entry exists. setValue stores the
 * toString of any non-null value.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** String型別的設定值，直接存入mmkv **/
class SpecialProperty92(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        with(repository) {
            val fullKey = "$prefix$key"
            // Replaced only when an entry exists, so a missing key returns defaultValue.
            var typeValue: Any? = defaultValue

            mmkv.getString(fullKey, null)?.let { value ->
                try {
                    typeValue = when {
                        // String is not a supertype of Integer, so this test fails and the next
                        // one, String against itself, is the one that holds.
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            value.toInt()
                        }
                        // The text is returned exactly as stored, so no parsing step can fail on
                        // this path.
                        String::class.java.isAssignableFrom(String::class.java) -> {
                            value
                        }
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when {
                                value == "0" -> false
                                value == "1" -> true
                                else -> value.toBoolean()
                            }
                        }
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            value.toFloat()
                        }
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            value.toLong()
                        }
                        else -> {
                            gson.fromJson<String?>(
                                value,
                                object : TypeToken<String?>() {}.type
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
            // Example: prefix "cfg_" with key "name" gives "cfg_name", the same entry getValue
            // reads.
            val fullKey = "$prefix$key"

            // Null bypasses the conversion chain and goes to putString as is.
            if (value == null) {
                mmkv.putString(fullKey, null)
                return
            }

            try {
                when {
                    // Only the String-to-String test holds, so the value's toString is written.
                    // true becomes "true" and reads back as the String "true", not a Boolean.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    else -> mmkv.putString(fullKey, gson.toJson(value))
                }
            } catch (e: Exception) {
                // Exceptions from the write are logged here and not passed to the caller.
                LogDog.logThrowable(e)
            }
        }
    }
}
