/*
 * Backs a delegated property with a string entry in the repository's mmkv store, kept under the
 * repository prefix joined to the key. getValue returns the stored text as it is, or defaultValue
 * when the key holds nothing. setValue writes the value back through toString. Both methods build
 * the same full key, so a write is seen by the next read.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SettingDelegate9<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Starts as defaultValue, so a missing entry ends in the default.
        var result: T = defaultValue
        val s = repository.prefix + key
        val s2: String? = repository.mmkv.getString(s, null)
        if (s2 != null) {
            try {
                // String is not assignable from Integer, so this test fails and control moves to
                // the String check.
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    result = s2.toInt() as T
                } else {
                    // String compared with itself always holds, so the stored text is returned
                    // unchanged; a stored "abc" reads back as "abc".
                    if (String::class.java.isAssignableFrom(String::class.java)) {
                        return s2 as T
                    } else if (String::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                        result = when (s2) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> s2.toBoolean() as T
                        }
                    } else if (String::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                        result = s2.toFloat() as T
                    } else if (String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                        result = s2.toLong() as T
                    } else {
                        result = repository.gson.fromJson<T>(s2, SettingTypeToken9().type)
                        return result ?: return defaultValue
                    }
                }
            } catch (e: Exception) {
                // Any exception here leaves result at defaultValue, which is what comes back.
                return result
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val s = repository.prefix + key
        // A null value is handed to putString as null rather than turned into text.
        if (value == null) {
            repository.mmkv.putString(s, null)
        } else {
            try {
                // The first term is false, but the second compares String with itself, so the
                // value is always written through toString.
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(String::class.java) ||
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.java.isAssignableFrom(Long::class.javaObjectType)) repository.mmkv.putString(s, value.toString())
                else repository.mmkv.putString(s, repository.gson.toJson(value))
            } catch (e: Exception) {
                // The failure is only logged and not rethrown, so the assignment returns normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
