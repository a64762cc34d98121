/*
 * Delegated Int property backed by a single MMKV string entry at the repository prefix plus key.
 * Writes turn the value into decimal text with toString, and reads turn it back with toInt. When
 * the entry is missing or its text does not parse, the read yields defaultValue, and the mmkv
 * store is the only state the two calls share.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Int setting kept as a string in MMKV under the repository's key prefix.
 * Unreadable or missing values fall back to [defaultValue].
 */
class UserSettingProperty29(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {

    /**
     * getString returns null when nothing is stored, and that case yields defaultValue straight
     * away.
     */
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): Int? = repository.mmkv.getString(repository.prefix + key, null).let { string ->
        if (string == null) {
            defaultValue
        } else {
            // Parse and cast failures in the branches below land in the catch and become
            // defaultValue.
            try {
                when {
                    // This test compares Int's class with itself and holds, so the text goes
                    // through toInt: "-7" gives -7, while "abc" throws and falls back to
                    // defaultValue.
                    Int::class.java.isAssignableFrom(Int::class.java) -> {
                        string.toInt() as Int
                    }
                    Int::class.java.isAssignableFrom(String::class.java) -> {
                        string as Int
                    }
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> {
                        when (string) { "0" -> false; "1" -> true; else -> string.toBoolean() } as Int
                    }
                    Int::class.java.isAssignableFrom(Float::class.java) -> {
                        string.toFloat() as Int
                    }
                    Int::class.java.isAssignableFrom(Long::class.java) -> {
                        string.toLong() as Int
                    }
                    else -> repository.gson.fromJson<Int>(string, object : TypeToken<Int>() {}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                defaultValue
            }
        }
    }

    /**
     * Writes to the key getValue reads, so storing 5 leaves "5" in MMKV and reading returns 5.
     */
    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: Int?
    ) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // Its first term, Int against Int, holds, so a non-null value is stored as
                    // value.toString().
                    Int::class.java.isAssignableFrom(Int::class.java) ||
                            Int::class.java.isAssignableFrom(String::class.java) ||
                            Int::class.java.isAssignableFrom(Boolean::class.java) ||
                            Int::class.java.isAssignableFrom(Float::class.java) ||
                            Int::class.java.isAssignableFrom(Long::class.java) -> {
                        repository.mmkv.putString(fullKey, value.toString())
                    }
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // An exception from the write is logged and swallowed, so the caller gets no
                // signal.
                LogDog.logThrowable(e)
            }
        }
    }
}
