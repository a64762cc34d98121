/*
 * Delegated String property kept in a single MMKV entry at the repository prefix plus key. A write
 * stores the string unchanged through toString. A read hands the same text back, or defaultValue
 * when nothing is stored, and the mmkv store is the only state shared by the getter and setter.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * String setting kept in MMKV under the repository's key prefix.
 * Missing values fall back to [defaultValue].
 */
class UserSettingProperty291(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    /**
     * getString yields null for a missing entry, and then defaultValue is returned directly.
     */
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): String? = repository.mmkv.getString(repository.prefix + key, null).let { string ->
        if (string == null) {
            defaultValue
        } else {
            // Any exception thrown inside the branches below is caught and becomes defaultValue.
            try {
                when {
                    // Int::class.java is the primitive int class, and String is not assignable
                    // from it, so this condition is false.
                    String::class.java.isAssignableFrom(Int::class.java) -> {
                        string.toInt() as String
                    }
                    // String is assignable from itself, so this branch returns the stored text
                    // exactly as read, for example "en" stays "en".
                    String::class.java.isAssignableFrom(String::class.java) -> {
                        string as String
                    }
                    String::class.java.isAssignableFrom(Boolean::class.java) -> {
                        when (string) { "0" -> false; "1" -> true; else -> string.toBoolean() } as String
                    }
                    String::class.java.isAssignableFrom(Float::class.java) -> {
                        string.toFloat() as String
                    }
                    String::class.java.isAssignableFrom(Long::class.java) -> {
                        string.toLong() as String
                    }
                    else -> repository.gson.fromJson<String>(string, object : TypeToken<String>() {}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                defaultValue
            }
        }
    }

    /**
     * Writes to the same key getValue reads, so setting "en" makes the following read return "en".
     */
    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: String?
    ) {
        val fullKey = repository.prefix + key
        // A null value is handed to putString as null and bypasses the conversion below.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // Its second term, String against String, holds, so a non-null value is stored
                    // through toString and keeps its text.
                    String::class.java.isAssignableFrom(Int::class.java) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.java) ||
                            String::class.java.isAssignableFrom(Float::class.java) ||
                            String::class.java.isAssignableFrom(Long::class.java) -> {
                        repository.mmkv.putString(fullKey, value.toString())
                    }
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write exceptions are logged and swallowed, so the caller cannot tell the value
                // was not saved.
                LogDog.logThrowable(e)
            }
        }
    }
}
