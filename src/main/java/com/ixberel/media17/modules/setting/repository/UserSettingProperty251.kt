/*
 * Stores a nullable String setting as raw text in the repository's mmkv store under prefix plus
 * keyName, and reads back defaultValue when no entry exists or the read fails. Both accessors run
 * with the repository as receiver, so its mmkv, gson and prefix decide where the text lives. Two
 * repositories with different prefixes keep separate entries.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty251(
    private val repository: BaseSettingRepository,
    private val keyName: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = repository.run {
        // Returns from getValue itself, since run is inline; nothing is parsed when the key is
        // absent.
        val json = mmkv.getString("$prefix$keyName", null) ?: return defaultValue
        try {
            when {
                // Of these tests, String-from-String is the first true one, so the text comes back
                // exactly as stored.
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as String?
                String::class.java.isAssignableFrom(String::class.java) -> json as String?
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                    "0" -> false as String?
                    "1" -> true as String?
                    else -> json.toBoolean() as String?
                }
                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as String?
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as String?
                else -> gson.fromJson<String?>(json, object : TypeToken<String>() {}.type) ?: defaultValue
            }
        } catch (e: Exception) {
            // Any exception in the when above reads as defaultValue instead of reaching the
            // caller.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        repository.run {
            if (value == null) {
                mmkv.putString("$prefix$keyName", null)
            } else {
                try {
                    when {
                        // The String term makes this true, so toString stores the string
                        // unchanged, matching the getter's raw read.
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(String::class.java) ||
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Long::class.javaObjectType)
                        -> mmkv.putString("$prefix$keyName", value.toString())
                        else -> mmkv.putString("$prefix$keyName", gson.toJson(value))
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
