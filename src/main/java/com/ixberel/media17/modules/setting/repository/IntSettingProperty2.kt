/*
 * Property delegate that stores a nullable Int as a string in the repository's MMKV store, under
 * repository.prefix followed by key. getValue parses the stored text and falls back to
 * defaultValue when the entry is missing or unparsable. setValue writes the decimal text, or hands
 * null to MMKV. The storage key comes only from the constructor, never from the delegated
 * property's name.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Int setting stored as a string in MMKV under the repository's key prefix.
 *
 * Setting delegate that keeps the value as a string under repository.prefix followed by key, and
 * reads it back as an Int.
 */
class IntSettingProperty2(
    private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?
) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // A default that is neither an Int nor null fails this cast with ClassCastException, which
        // the try below does not cover.
        var value = defaultValue as Int?

        val fixedKey = repository.prefix + key

        val result = repository.mmkv.getString(fixedKey, null)
        if (result != null) {
            try {
                value = when {
                    // Int::class.java is the primitive int class, so this first branch matches and
                    // the text is parsed with toInt. "42" gives 42, while "4.2", "abc" or
                    // "3000000000" throw NumberFormatException, which the catch swallows, so the
                    // default is returned.
                    Int::class.java.isAssignableFrom(Int::class.java) -> result.toInt() as Int
                    Int::class.java.isAssignableFrom(String::class.java) -> result as Int
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> when (result) {
                        "0" -> false
                        "1" -> true
                        else -> result.toBoolean()
                    } as Int
                    Int::class.java.isAssignableFrom(Float::class.java) -> result.toFloat() as Int
                    Int::class.java.isAssignableFrom(Long::class.java) -> result.toLong() as Int
                    else -> repository.gson.fromJson(result, IntTypeToken2().type) ?: return value
                }
            } catch (e: Exception) {
                // Do nothing.
            }
        }
        // This is either the parsed number or the default, never a partly converted value.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val fixedKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fixedKey, null)
        } else {
            try {
                when {
                    // The first check already matches, so 42 is written as "42", the same form
                    // toInt reads back.
                    Int::class.java.isAssignableFrom(Int::class.java) ||
                            Int::class.java.isAssignableFrom(String::class.java) ||
                            Int::class.java.isAssignableFrom(Boolean::class.java) ||
                            Int::class.java.isAssignableFrom(Float::class.java) ||
                            Int::class.java.isAssignableFrom(Long::class.java) ->
                        repository.mmkv.putString(fixedKey, value.toString())
                    else ->
                        repository.mmkv.putString(fixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Unlike a bad read, a failed write is reported through LogDog.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
