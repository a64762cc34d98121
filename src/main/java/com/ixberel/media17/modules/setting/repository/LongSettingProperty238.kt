/*
 * A property delegate that stores one setting as a string in the repository's mmkv store and reads
 * it back as a Long, under the repository's prefix joined to the given key. Reads fall back to
 * defaultValue when nothing is stored or the text does not parse, and write errors are only
 * logged. Branches are chosen from fixed class comparisons, so the same path runs for every value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * [BaseSettingRepository]中的代理實現。一些非基本類型的參數提供將被序列化後存儲
 */
class LongSettingProperty238<in R, T>(private val repository: BaseSettingRepository,
                         private val key: String,
                         private val defaultValue: T)
    : ReadWriteProperty<R, T> {

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        val realKey = "${repository.prefix}$key"

        if (null == value) {
            // A null value goes to the store unformatted rather than through toString.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                when {
                    // Long is assignable only from Long among these classes, so the fifth clause
                    // matches and toString output is written.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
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
        // A missing key or a parse failure returns this default.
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

                    // This is the clause reached: decimal text such as "-7" becomes -7, while text
                    // with a fraction or an out-of-range number throws and the catch keeps the
                    // default.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = (str.toLong()) as T

                    else -> result = repository.gson.fromJson<T>(str, LongSettingProperty238Type().type) ?: return result
                }
            } catch (ignore: Exception) {
            }
        }
        return result
    }
}
