/*
 * Stores a nullable String property verbatim in the repository's mmkv store under the prefixed
 * key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SettingDelegate127(
    val repository: BaseSettingRepository,
    val key: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        val key = repository.prefix + key

        // Only a missing entry falls back to the default, and any stored text is returned
        // unchanged.
        return repository.mmkv.getString(key, null) ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val key = repository.prefix + key

        // Null skips the try block and is passed to putString directly.
        if (value == null) {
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
