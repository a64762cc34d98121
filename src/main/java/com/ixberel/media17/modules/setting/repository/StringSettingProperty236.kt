/*
 * A property delegate that keeps one setting as a string in the repository's mmkv store, keyed by
 * the repository's prefix followed by the given key. Assignments store the value's toString form
 * and log any failure, while reads return the stored text or defaultValue when nothing is stored.
 * Fixed class comparisons pick the branch, so the choice is the same for every value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * [BaseSettingRepository]中的代理實現。一些非基本類型的參數提供將被序列化後存儲
 */
class StringSettingProperty236<in R, T>(private val repository: BaseSettingRepository,
                         private val key: String,
                         private val defaultValue: T)
    : ReadWriteProperty<R, T> {

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        val realKey = "${repository.prefix}$key"

        if (null == value) {
            // Null skips formatting and is handed to the store directly.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // Only String assignable from String is true here, so the value is saved as
                    // its toString text.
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
        // Returned when the store has no string under the key.
        var result: T = defaultValue
        val realKey = "${repository.prefix}$key"
        val str = repository.mmkv.getString(realKey, null)
        if (null != str) {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = (str.toInt()) as T

                    // This clause always matches and yields the stored text; the unchecked cast to
                    // T performs no runtime check here.
                    String::class.java.isAssignableFrom(String::class.java) -> result = str as T

                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = (if ("0" == str) false else if ("1" == str) true else str.toBoolean()) as T

                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = (str.toFloat()) as T

                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = (str.toLong()) as T

                    else -> result = repository.gson.fromJson<T>(str, StringSettingProperty236Type().type) ?: return result
                }
            } catch (ignore: Exception) {
            }
        }
        return result
    }
}
