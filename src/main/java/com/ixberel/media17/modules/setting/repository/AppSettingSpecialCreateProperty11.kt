/*
 * Property delegate that keeps an Int setting as text in the repository's MMKV store, under the
 * repository prefix joined to key. getValue reads the string back and parses it. It falls back to
 * defaultValue when the key is absent or parsing fails. setValue writes the value's decimal text
 * under the same key, so a value of 42 is stored as "42" and read back as 42.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AppSettingSpecialCreateProperty11(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        var ret = defaultValue
        // The key is the repository prefix followed directly by key, with no separator, so
        // delegates with the same prefix and key share one entry.
        val realKey = "${repository.prefix}$key"
        // getString yields null when realKey holds nothing; the let block is then skipped and
        // defaultValue is returned.
        val string = repository.mmkv.getString(realKey, null)
        string?.let {
            try {
                // Integer is assignable from itself, so this branch runs: "42" yields 42, while
                // "4.5" or "abc" makes toInt throw and the empty catch keeps defaultValue.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    ret = it.toInt() as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    ret = it as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    ret = when (it) {
                        "0" -> false as Int
                        "1" -> true as Int
                        else -> it.toBoolean() as Int
                    }
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    ret = it.toFloat() as Int
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    ret = it.toLong() as Int
                } else {
                    repository.gson.fromJson<Int>(
                        it, object : TypeToken<Int>() {}.type
                    )?.also { ret = it }
                }
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val realKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // Plain decimal text matches the toInt parse in getValue; a failing write is
                    // logged by LogDog and not rethrown to the caller.
                    repository.mmkv.putString(realKey, value.toString())
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }
}
