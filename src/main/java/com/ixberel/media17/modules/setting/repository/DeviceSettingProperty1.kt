/*
 * Maps one setting to a text entry in the repository's mmkv store and exposes it as a Kotlin
 * delegated property. getValue builds the full key from repository.prefix and the given key, reads
 * the stored string and returns it as is, or defaultValue when nothing is stored. setValue writes
 * under that same key, passing null through and otherwise storing value.toString(). The two
 * methods share nothing but the repository, so a write is seen by the next read of any delegate
 * built with the same prefix and key.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty1 constructor(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Starts as defaultValue, so a missing entry or a parse failure leaves the default as the
        // result.
        var value = defaultValue

        // The right-hand key is the constructor field, because the local is not yet in scope; with
        // prefix "dev_" and key "volume" the lookup key is "dev_volume".
        val key = repository.prefix + key
        // A null result means no entry under that key, which skips parsing and returns
        // defaultValue.
        val json = repository.mmkv.getString(key, null)
        if (json != null) {
            // Any exception thrown while parsing is swallowed without logging, and value keeps
            // defaultValue.
            try {
                // The conditions compare fixed classes, so the same branch wins on every read:
                // Integer is not a subtype of String, and the String test is true, so the raw
                // stored text is returned.
                value = when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> json.toInt()
                    String::class.java.isAssignableFrom(String::class.java) -> json
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat()
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> json.toLong()
                    else -> repository.gson.fromJson(json, object : TypeToken<String>() {}.type)
                        ?: return defaultValue
                }
            } catch (exception: Exception) {
            }
        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Rebuilds the same prefixed key that getValue reads, so reads and writes meet only while
        // prefix stays the same.
        val key = repository.prefix + key

        // A null value is handed to putString as null instead of being turned into the text
        // "null".
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // As in getValue, the String test is the first true one, so any non-null value is
            // stored as value.toString(); an Int 12 becomes "12", and a later read returns that
            // text, not the Int.
            when {
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                String::class.java.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                else -> {
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (exception: Exception) {
            // Write errors are logged and not rethrown, so the caller's assignment returns
            // normally.
            LogDog.instance.logThrowable(exception)
        }
    }
}
