/*
 * Exposes an Int setting as a delegated property, stored as decimal text in the repository's MMKV
 * store under the repository prefix plus key. getValue reads that text and parses it with toInt.
 * It falls back to defaultValue when no entry exists or the text is not a valid Int. setValue
 * writes value.toString(). Because both methods derive the key the same way, a written number is
 * what the next read parses.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingCreateProperty117(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {
    // Values are stored as strings; Int, String, Boolean, Float and Long are parsed directly, anything else through Gson.
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        // Kept when the entry is absent or parsing throws.
        var result = defaultValue
        val prefixKey = repository.prefix + key
        // Null means no entry exists for the prefixed key.
        val jsonString = repository.mmkv.getString(prefixKey, null)
        if (jsonString != null) {
            try {
                // Int::class.java is the primitive int class, so this first check holds and toInt
                // decides the result. "42" gives 42, while "4.2", "" or a number beyond Int range
                // throws NumberFormatException. The catch ignores that exception, leaving
                // defaultValue.
                result = if (Int::class.java.isAssignableFrom(Int::class.java)) {
                    jsonString.toInt()
                } else if (Int::class.java.isAssignableFrom(String::class.java)) {
                    jsonString as Int
                } else if (Int::class.java.isAssignableFrom(Boolean::class.java)) {
                    when (jsonString) {
                        "0" -> {
                            false as Int
                        }
                        "1" -> {
                            true as Int
                        }
                        else -> {
                            jsonString.toBoolean() as Int
                        }
                    }
                } else if (Int::class.java.isAssignableFrom(Float::class.java)) {
                    jsonString.toFloat() as Int
                } else if (Int::class.java.isAssignableFrom(Long::class.java)) {
                    jsonString.toLong() as Int
                } else {
                    repository.gson.fromJson<Int>(jsonString, object: TypeToken<Int>() {}.type)
                        ?: return result
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val prefixKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                // The first check holds for Int, so the value is stored as plain decimal text; 7
                // becomes "7", which toInt reads back as 7.
                if (Int::class.java.isAssignableFrom(Int::class.java) ||
                    Int::class.java.isAssignableFrom(String::class.java) ||
                    Int::class.java.isAssignableFrom(Boolean::class.java) ||
                    Int::class.java.isAssignableFrom(Float::class.java) ||
                    Int::class.java.isAssignableFrom(Long::class.java)) {
                    repository.mmkv.putString(prefixKey, value.toString())
                } else {
                    repository.mmkv.putString(
                        prefixKey,
                        repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged instead of propagating to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
