/*
 * A property delegate that stores one setting as a string in the repository's mmkv store and reads
 * it back as a Long. The store key is the repository's prefix plus the given key, and defaultValue
 * is returned when the key is missing or its text does not parse. Branches are chosen by comparing
 * fixed classes, not by inspecting T or the value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * [BaseSettingRepository]中的代理實現。一些非基本類型的參數提供將被序列化後存儲
 */
class LongSettingProperty237<in R, T>(private val repository: BaseSettingRepository,
                         private val key: String,
                         private val defaultValue: T)
    : ReadWriteProperty<R, T> {

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        // The prefix keeps keys separate per repository; with prefix "a_" and key "b", the value
        // is written under "a_b".
        val realKey = "${repository.prefix}$key"

        if (null == value) {
            // A null value is passed straight to the store instead of being formatted.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // Only the last clause, Long assignable from Long, holds, so the value is
                    // stored as its toString form, for example "42".
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())

                    else -> repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged and swallowed, so the caller's assignment never throws
                // from here.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // The default is kept unless a conversion below succeeds.
        var result: T = defaultValue
        val realKey = "${repository.prefix}$key"
        val str = repository.mmkv.getString(realKey, null)
        if (null != str) {
            try {
                when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = (str.toInt()) as T

                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> result = str as T

                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = (if ("0" == str) false else if ("1" == str) true else str.toBoolean()) as T

                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = (str.toFloat()) as T

                    // All earlier clauses are false, so this one parses: "42" gives 42, while
                    // "4.2" or a number outside the Long range throws and the empty catch leaves
                    // the default.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = (str.toLong()) as T

                    else -> result = repository.gson.fromJson<T>(str, LongSettingProperty237Type().type) ?: return result
                }
            } catch (ignore: Exception) {
            }
        }
        return result
    }
}
