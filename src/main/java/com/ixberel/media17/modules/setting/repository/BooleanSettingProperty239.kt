/*
 * A property delegate that stores one setting as a string in the repository's mmkv store and reads
 * it back as a Boolean. The store key is the repository's prefix followed by the given key, and
 * defaultValue is returned whenever nothing is stored or the stored text cannot be converted. Both
 * methods choose their branch by comparing fixed classes, so the branch taken does not depend on T
 * or on the value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * [BaseSettingRepository]中的代理實現。一些非基本類型的參數提供將被序列化後存儲
 */
class BooleanSettingProperty239<in R, T>(private val repository: BaseSettingRepository,
                         private val key: String,
                         private val defaultValue: T)
    : ReadWriteProperty<R, T> {

    /**
     * A null value is handed to the store as is instead of being formatted; any other write
     * failure is logged through LogDog and not rethrown.
     */
    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        val realKey = "${repository.prefix}$key"

        if (null == value) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // Among these classes Boolean is assignable only from Boolean, so the third
                    // clause matches and the toString form, "true" or "false", is stored.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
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
        // Starting from the default means a missing key or a failed conversion returns it
        // unchanged.
        var result: T = defaultValue
        val realKey = "${repository.prefix}$key"
        // A null here means no string is stored under the key, which skips parsing and returns the
        // default.
        val str = repository.mmkv.getString(realKey, null)
        if (null != str) {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = (str.toInt()) as T

                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> result = str as T

                    // This is the clause that matches: "1" gives true, "0" gives false, and
                    // anything else goes through toBoolean, so "TRUE" gives true and "yes" gives
                    // false.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = (if ("0" == str) false else if ("1" == str) true else str.toBoolean()) as T

                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = (str.toFloat()) as T

                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = (str.toLong()) as T

                    else -> result = repository.gson.fromJson<T>(str, BooleanSettingProperty239Type().type) ?: return result
                }
            } catch (ignore: Exception) {
            }
        }
        return result
    }
}
