/*
 * Stores a nullable Int property as decimal text in the repository's mmkv store, and parses it
 * back on each read.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SettingDelegate126(
    val repository: BaseSettingRepository,
    val key: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // The key is the repository prefix plus this key, so "p_" and "size" give "p_size".
        val key = repository.prefix + key

        val value = repository.mmkv.getString(key, null)
        if (value == null) {
            return defaultValue
        }

        // Text that fails toInt, such as "12a", yields the default, while "12" yields 12.
        return try {
            value.toInt()
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val key = repository.prefix + key

        // Null is written straight through as null.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            repository.mmkv.putString(key, value.toString())
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
