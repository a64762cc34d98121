/*
 * Reads and writes a string-list setting through Gson, keeping JSON text in repository.mmkv.
 * getValue falls back to default when nothing is stored, when parsing throws or when Gson yields
 * null. setValue serializes the list with the same Gson instance, so stored text round-trips
 * through StringListTypeToken. A null value is written as a null string under the same key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a nullable List<String> as a Gson JSON array, under the repository prefix
 * joined to key.
 *
 * Setting delegate that keeps a string list as JSON text under repository.prefix followed by key.
 */
class StringListSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: List<String>?
) : ReadWriteProperty<Any?, List<String>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): List<String>? {
        var value = default
        val finalKey = "${repository.prefix}$key"
        val rawValue = repository.mmkv.getString(finalKey, null)
        // Only a stored string triggers parsing; a missing entry returns default unchanged.
        if (rawValue != null) {
            try {
                value =
                    when {
                        // List is not a supertype of Integer, String, Boolean, Float or Long, so
                        // each of these checks fails and the else branch parses JSON.
                        List::class.java.isAssignableFrom(Int::class.javaObjectType) -> rawValue.toInt()
                        List::class.java.isAssignableFrom(String::class.java) -> rawValue
                        List::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (rawValue) {
                                "0" -> false
                                "1" -> true
                                else -> rawValue.toBoolean()
                            }
                        }
                        List::class.java.isAssignableFrom(Float::class.javaObjectType) -> rawValue.toFloat()
                        List::class.java.isAssignableFrom(Long::class.javaObjectType) -> rawValue.toLong()
                        else -> repository.gson.fromJson<List<String>>(rawValue, StringListTypeToken().type) ?: return value
                    } as List<String>
            } catch (e: Exception) {
            }
        }
        // Malformed JSON throws inside the try and is swallowed, so a corrupt entry yields default
        // rather than an error.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<String>?) {
        val finalKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                // All five checks are false for List, so non-null lists go to gson.toJson, e.g.
                // listOf("a", "b") is stored as ["a","b"].
                if (List::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    List::class.java.isAssignableFrom(String::class.java) ||
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    List::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(finalKey, value.toString())
                } else {
                    repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
