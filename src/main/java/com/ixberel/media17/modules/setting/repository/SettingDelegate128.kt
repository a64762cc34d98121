/*
 * Maps a nullable Boolean property onto a string entry in the repository's mmkv store, and on read
 * accepts "0" and "1" as well as textual booleans.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SettingDelegate128(
    val repository: BaseSettingRepository,
    val key: String,
    private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        val key = repository.prefix + key

        val value = repository.mmkv.getString(key, null)
        if (value == null) {
            return defaultValue
        }

        // "0" and "1" are read as false and true, and other text goes through toBoolean, so "TRUE"
        // gives true and "yes" gives false.
        return when (value) {
            "0" -> false
            "1" -> true
            else -> value.toBoolean()
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val key = repository.prefix + key

        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // Writes always use "true" or "false", never the digit form.
            repository.mmkv.putString(key, value.toString())
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
