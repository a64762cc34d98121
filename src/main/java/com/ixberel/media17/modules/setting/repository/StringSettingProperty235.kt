/*
 * A property delegate that keeps one setting as a string in the repository's mmkv store, keyed by
 * the repository's prefix plus the given key, and hands it back as text. setValue writes the
 * value's toString form, and getValue returns the stored string, or defaultValue when the key
 * holds no string. Branch choice rests on fixed class comparisons, so one path is taken for every
 * value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * [BaseSettingRepository]中的代理實現。一些非基本類型的參數提供將被序列化後存儲
 */
class StringSettingProperty235<in R, T>(private val repository: BaseSettingRepository,
                         private val key: String,
                         private val defaultValue: T)
    : ReadWriteProperty<R, T> {

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        val realKey = "${repository.prefix}$key"

        if (null == value) {
            // A null value reaches the store as null rather than as the text "null".
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // The second clause, String assignable from String, holds, so toString output
                    // is stored.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(String::class.java) ||
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())

                    else -> repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // Kept as the result when no string is stored under the key.
        var result: T = defaultValue
        val realKey = "${repository.prefix}$key"
        val str = repository.mmkv.getString(realKey, null)
        if (null != str) {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = (str.toInt()) as T

                    // The stored text is returned as is; the cast to T is unchecked, so nothing is
                    // verified at this point.
                    String::class.java.isAssignableFrom(String::class.java) -> result = str as T

                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = (if ("0" == str) false else if ("1" == str) true else str.toBoolean()) as T

                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = (str.toFloat()) as T

                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = (str.toLong()) as T

                    else -> result = repository.gson.fromJson<T>(str, StringSettingProperty235Type().type) ?: return result
                }
            } catch (ignore: Exception) {
            }
        }
        return result
    }
}
