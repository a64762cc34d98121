/*
 * A property delegate that stores one setting as a string in the repository's mmkv store under the
 * repository's prefix plus the given key, and returns it as text. Writing stores the value's
 * toString form, and reading returns the stored string or defaultValue when the key holds no
 * string. Branches are chosen by comparing fixed classes, not by looking at T or the value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * [BaseSettingRepository]中的代理實現。一些非基本類型的參數提供將被序列化後存儲
 */
class StringSettingProperty234<in R, T>(private val repository: BaseSettingRepository,
                         private val key: String,
                         private val defaultValue: T)
    : ReadWriteProperty<R, T> {

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        val realKey = "${repository.prefix}$key"

        if (null == value) {
            // A null value is passed to the store unchanged instead of being formatted.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // String is assignable only from String here, so the second clause matches and
                    // the value's toString result is stored.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(String::class.java) ||
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(realKey, value.toString())

                    else -> repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write errors are logged, not rethrown to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // Returned unchanged when the key holds no string.
        var result: T = defaultValue
        val realKey = "${repository.prefix}$key"
        val str = repository.mmkv.getString(realKey, null)
        if (null != str) {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = (str.toInt()) as T

                    // This clause always matches, so the stored text comes back as is; the cast to
                    // T is unchecked at runtime, so it raises nothing inside this try.
                    String::class.java.isAssignableFrom(String::class.java) -> result = str as T

                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = (if ("0" == str) false else if ("1" == str) true else str.toBoolean()) as T

                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = (str.toFloat()) as T

                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = (str.toLong()) as T

                    else -> result = repository.gson.fromJson<T>(str, StringSettingProperty234Type().type) ?: return result
                }
            } catch (ignore: Exception) {
            }
        }
        return result
    }
}
