/*
 * Backs an Int setting as a property delegate, kept as text in repository.mmkv under
 * repository.prefix plus key. getValue and setValue build the same full key, so each write is what
 * the next read parses. Reads return default when nothing is stored or parsing throws, and writes
 * store value.toString() and log failures instead of throwing.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Stores the value as a string under the repository prefix; falls back to [default] when nothing is stored or it cannot be parsed.
 */
class IntSettingProperty39(private val repository: BaseSettingRepository, private val key: String, private val default: Any?): ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Every path that does not overwrite this, a missing key or a failed parse, returns
        // default.
        var value = default
        val fullKey = repository.prefix + key


        val realValue = repository.mmkv.getString(fullKey, null)
        if (realValue != null) {
            try {
                value = when {
                    // Integer is assignable from itself, so this branch is taken: "42" gives 42,
                    // while "abc" or "3000000000" throw NumberFormatException and default
                    // survives.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> realValue.toInt()
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> realValue
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        if (realValue == "0") {
                            false
                        } else if (realValue == "1") {
                            true
                        } else {
                            realValue.toBoolean()
                        }
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> realValue.toFloat()
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> realValue.toLong()
                    else -> repository.gson.fromJson(realValue, object: TypeToken<Int>() {}.type) ?: return value
                }
            } catch (e: Exception) {
                // Unparsable values fall back to the default.
            }
        }
        return value
    }

    /**
     * Takes Any?, so a non-Int such as "abc" is stored too, and later reads fall back to default.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key

        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(String::class.java) || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // The first check above compares Integer with itself, so every non-null value
                    // lands here, and 42 becomes "42".
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed, so the caller sees no exception.
                LogDog.logThrowable(e)
            }
        }
    }
}
