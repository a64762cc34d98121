/*
 * Reads and writes a nullable String property as raw text in the repository's mmkv store, keyed by
 * prefix plus key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SettingDelegate13(
    val repository: BaseSettingRepository,
    val key: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        // The key is rebuilt on each access, so it uses whatever prefix the repository holds at
        // that moment.
        val key = repository.prefix + key

        return repository.mmkv.getString(key, null) ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val key = repository.prefix + key

        if (value == null) {
            // Null is passed through without conversion.
            repository.mmkv.putString(key, null)
            return
        }

        try {
            repository.mmkv.putString(key, value)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
