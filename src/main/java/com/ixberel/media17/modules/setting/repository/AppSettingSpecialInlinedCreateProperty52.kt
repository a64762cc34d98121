/*
 * Backs a nullable Int property with a string entry in the repository's MMKV store. Reads parse
 * the stored text with Integer.parseInt and fall back to defaultValue when nothing is stored or
 * parsing throws. Writes store value.toString(), so text written by setValue, such as "42", is the
 * form getValue turns back into 42.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Persists the value as a string in MMKV under the repository's key prefix.
class AppSettingSpecialInlinedCreateProperty52(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        var value : Int? = defaultValue
        // The full key is a plain concatenation, so prefix "app_" and key "volume" give
        // "app_volume"; passing null as the default means an absent entry arrives as null and the
        // default is kept.
        val ret: String? = repository.mmkv.getString(repository.prefix + key, null)
        if (ret != null) {
            try {
                // This test compares java.lang.Integer with itself, so it holds and parseInt
                // decides the result: "42" gives 42, while "4.2", "" or "2147483648" throw, and
                // the empty catch leaves defaultValue.
                value = if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    Integer.parseInt(ret)
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    ret as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    when (ret) {
                        "0" -> false
                        "1" -> true
                        else -> java.lang.Boolean.parseBoolean(ret)
                    } as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    java.lang.Float.parseFloat(ret) as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    java.lang.Long.parseLong(ret) as Int
                } else {
                    val item = repository.gson.fromJson<Int>(ret, object : TypeToken<Int>() {}.type)
                    ?: return defaultValue
                    item
                }
            } catch (e: Exception) {
            }

        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        if (value == null) {
            // A null value is handed to putString as null instead of as text.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // The first operand compares Integer with itself and is true, so any non-null
                // value is stored as decimal text, e.g. -7 as "-7".
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // A write exception is logged here and does not reach the code assigning the
                // property.
                LogDog.instance.logThrowable(ex)
            }

        }
    }
}
