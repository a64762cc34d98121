/*
 * Backs a delegated property with a string entry in the repository's mmkv store, kept under the
 * repository prefix joined to the key. getValue reads that string and turns it into T, and falls
 * back to defaultValue when nothing is stored or parsing fails. setValue writes the value back as
 * text. Both methods build the same full key, so a write is seen by the next read.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SettingDelegate90<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Starts as defaultValue, so a missing entry or a failed parse both end in the default.
        var result: T = defaultValue
        val s = repository.prefix + key
        val s2: String? = repository.mmkv.getString(s, null)
        if (s2 != null) {
            try {
                // Integer is compared with itself here, so this test always holds and every stored
                // string goes through toInt; for example "42" gives 42.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    result = s2.toInt() as T
                } else {
                    if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        return s2 as T
                    } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        result = when (s2) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> s2.toBoolean() as T
                        }
                    } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        result = s2.toFloat() as T
                    } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        result = s2.toLong() as T
                    } else {
                        result = repository.gson.fromJson<T>(s2, SettingTypeToken90().type)
                        return result ?: return defaultValue
                    }
                }
            } catch (e: Exception) {
                // Reached when toInt throws, as on "abc" or "", before result was reassigned, so
                // the default comes back.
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
                // The first term compares Integer with itself, so the test holds and the value is
                // always stored by toString, such as 42 as "42".
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) repository.mmkv.putString(s, value.toString())
                else repository.mmkv.putString(s, repository.gson.toJson(value))
            } catch (e: Exception) {
                // The failure is only logged and not rethrown, so the assignment returns normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
