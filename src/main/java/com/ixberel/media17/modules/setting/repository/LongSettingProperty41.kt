/*
 * Backs a Long setting as a property delegate, kept as text in repository.mmkv under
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
class LongSettingProperty41(private val repository: BaseSettingRepository, private val key: String, private val default: Any?): ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Missing keys and failed parses both leave this default as the result.
        var value = default
        val fullKey = repository.prefix + key


        val realValue = repository.mmkv.getString(fullKey, null)
        if (realValue != null) {
            try {
                value = when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> realValue.toInt()
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> realValue
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        if (realValue == "0") {
                            false
                        } else if (realValue == "1") {
                            true
                        } else {
                            realValue.toBoolean()
                        }
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> realValue.toFloat()
                    // Among the classes tested above, Long is assignable only from itself, so this
                    // branch is the one taken: "9000000000" gives 9000000000L, while "1.5" throws
                    // NumberFormatException and default survives.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> realValue.toLong()
                    else -> repository.gson.fromJson(realValue, object: TypeToken<Long>() {}.type) ?: return value
                }
            } catch (e: Exception) {
                // Unparsable values fall back to the default.
            }
        }
        return value
    }

    /**
     * Takes Any?, so an Int 5 is stored as "5" and reads back as 5L, and "abc" is stored too but
     * reads yield default.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key

        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                if (Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Long::class.javaObjectType.isAssignableFrom(String::class.java) || Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // The last check above compares Long with itself, so every non-null value
                    // lands here, and 7L becomes "7".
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
