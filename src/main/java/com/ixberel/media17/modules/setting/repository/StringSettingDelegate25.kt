/*
 * Backs a nullable String property with an entry in the repository's MMKV store, under
 * repository.prefix plus key. The String check is the first in each type chain to match, so reads
 * return the stored text unchanged and writes store the value itself. A round trip is therefore
 * exact. An absent entry or an exception on read gives the default, and a failed write is only
 * logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The key is combined with repository.prefix on each call rather than once, so both methods always
 * agree on the entry they touch.
 */
class StringSettingDelegate25(private val repository: BaseSettingRepository,
                              private val key: String,
                              private val default: String?): ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        val finalKey = repository.prefix + key
        val stringPair = repository.mmkv.getString(finalKey, null)
        return when(stringPair) {
            // Nothing stored under the prefixed key, so the default is returned.
            null -> default
            else -> {
                // Values are stored as strings and parsed according to the target type
                try {
                    when {
                        // String is final and Integer is not a String, so this first check is
                        // false and the next one matches.
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringPair.toInt() as Any
                        // The text is returned as stored: "abc" reads back as "abc", and "0" stays
                        // the string "0" rather than becoming false.
                        String::class.java.isAssignableFrom(String::class.java) -> stringPair
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (stringPair) {
                                "0" -> false
                                "1" -> true
                                else -> stringPair.toBoolean()
                            } as Any
                        }
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) -> stringPair.toFloat() as Any
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> stringPair.toLong() as Any
                        else -> {
                            // Builds a new anonymous TypeToken for String each time it runs to
                            // give Gson the target type. A null result returns the default.
                            repository.gson.fromJson<Any>(stringPair, object : TypeToken<String>() {}.type)
                                    ?: return default
                        }
                    } as String?
                } catch (e: Exception) {
                    // Any exception inside the try, including the final cast, yields the default.
                    default
                }
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val finalKey = repository.prefix + key
        when(value) {
            // Null goes to putString as is; the non-null branches below never produce the text
            // "null".
            null -> repository.mmkv.putString(finalKey, null)
            else -> {
                try {
                    when {
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        // Matching branch: the string is stored verbatim, not JSON-quoted, which
                        // is the form getValue's String branch returns.
                        String::class.java.isAssignableFrom(String::class.java) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        else -> {
                            repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // Failures are logged and swallowed, so assigning the property never throws
                    // from here.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
