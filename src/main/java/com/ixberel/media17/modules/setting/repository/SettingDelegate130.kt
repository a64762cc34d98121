/*
 * Persists a nullable list of strings as Gson JSON text in the repository's mmkv store, and
 * SettingType130 supplies the generic list type so parsing yields List<String>.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SettingDelegate130(
    val repository: BaseSettingRepository,
    val key: String,
    private val defaultValue: List<String>?
) : ReadWriteProperty<Any?, List<String>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): List<String>? {
        val key = repository.prefix + key

        val value = repository.mmkv.getString(key, null)
        if (value == null) {
            return defaultValue
        }

        return try {
            // A JSON literal null parses to null and malformed JSON throws, and both return the
            // default, while ["a","b"] gives a two-item list.
            repository.gson.fromJson<List<String>>(value, SettingType130().type) ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<String>?) {
        val key = repository.prefix + key

        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // Non-null lists are serialized with the repository's gson, so listOf("a") is stored
            // as ["a"].
            repository.mmkv.putString(key, repository.gson.toJson(value))
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
