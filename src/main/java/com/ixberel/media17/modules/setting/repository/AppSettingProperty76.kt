/*
 * Serves as a property delegate that keeps a nullable List<String> as Gson JSON in
 * repository.mmkv, under repository.prefix followed by key. Reading decodes the JSON with the
 * element type from AppSettingProperty76Type, and returns the constructor default when the entry
 * is missing or malformed. Writing encodes the list with the same Gson instance, so both
 * directions share one format.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AppSettingProperty76(private val repository: BaseSettingRepository, private val key: String, private val default: List<String>?) : ReadWriteProperty<Any?, List<String>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): List<String>? {
        val key = repository.prefix + key
        // A missing entry gives null here, so the Elvis operator returns default.
        return repository.mmkv.getString(key, null)?.let {
            try {
                when {
                    // List::class.java is java.util.List, which none of the tested classes
                    // implement, so every test fails and decoding goes to the Gson branch.
                    List::class.java.isAssignableFrom(Int::class.java) -> it.toInt() as List<String>
                    List::class.java.isAssignableFrom(String::class.java) -> it as List<String>
                    List::class.java.isAssignableFrom(Boolean::class.java) -> (if (it == "0") { false } else if (it == "1") { true } else { it.toBoolean() }) as List<String>
                    List::class.java.isAssignableFrom(Float::class.java) -> it.toFloat() as List<String>
                    List::class.java.isAssignableFrom(Long::class.java) -> it.toLong() as List<String>
                    else -> {
                        // ["a","b"] decodes to a two-item list, while malformed JSON throws and is
                        // turned into default.
                        repository.gson.fromJson<List<String>>(it, AppSettingProperty76Type().type)
                    }
                }
            } catch (ex: Exception) {
                null
            }
        } ?: default
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<String>?) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // No test matches, as in getValue, so the else branch writes JSON:
                    // listOf("a","b") becomes ["a","b"].
                    List::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(key, value.toString())
                    List::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(key, value.toString())
                    List::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(key, value.toString())
                    List::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(key, value.toString())
                    List::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Write errors are only logged, and the caller sees no exception.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
