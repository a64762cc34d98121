/*
 * Backs a nullable String property with an entry in the repository's MMKV store, under
 * repository.prefix plus key. Because the String check matches first in both chains, stored text
 * comes back unchanged and assigned strings are written verbatim. Missing entries and read
 * exceptions give the default; write failures are logged and not rethrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Every access rebuilds the key from repository.prefix, so a prefix change moves reads and writes
 * together.
 */
class StringSettingDelegate27(private val repository: BaseSettingRepository,
                              private val key: String,
                              private val default: String?): ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        val finalKey = repository.prefix + key
        val stringPair = repository.mmkv.getString(finalKey, null)
        return when(stringPair) {
            // An empty store entry, meaning null, yields the default.
            null -> default
            else -> {
                // Values are stored as strings and parsed according to the target type
                try {
                    when {
                        // String is final, so it is never assignable from Integer and this check
                        // is false.
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringPair.toInt() as Any
                        // Taken branch: the stored text is the result, so "abc" reads back as
                        // "abc".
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
                            // Gson parses with StringSettingTypeToken27's type; a null result
                            // returns the default.
                            repository.gson.fromJson<Any>(stringPair, StringSettingTypeToken27().type)
                                    ?: return default
                        }
                    } as String?
                } catch (e: Exception) {
                    // Any exception from parsing or from the cast to String? yields the default.
                    default
                }
            }
        }
    }

    /**
     * Mirrors getValue's checks so a written value lands where the read path expects it.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val finalKey = repository.prefix + key
        when(value) {
            // Null is passed through to putString without conversion.
            null -> repository.mmkv.putString(finalKey, null)
            else -> {
                try {
                    when {
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        // Matching branch: the string is stored exactly as given, not as JSON,
                        // which is the form getValue returns unchanged.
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
                    // Errors are logged and swallowed, so setting the property never throws from
                    // here.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
