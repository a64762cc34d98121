/*
 * Backs a delegated property kept as a string in the repository's MMKV store and read back as an
 * integer. The repository prefix plus key names the entry for both accessors. setValue writes the
 * value's text and getValue parses it, returning defaultValue when nothing is stored or parsing
 * fails.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Setting stored as Integer: the type checks pick how the saved string is converted.
class UserSettingProperty264(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    /**
     * Result begins as defaultValue and changes only after a successful parse; the empty catch
     * hides any failure.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result = defaultValue

        // Must match the key setValue builds for the round trip to work.
        val fullKey = repository.prefix + key
        val value = repository.mmkv.getString(fullKey, null)
        try {
            if (value != null) {

                when {
                    // Always true, so Integer.parseInt is applied: "100" gives 100, while "" or
                    // "1e2" throw NumberFormatException and defaultValue is kept.
                    Integer::class.java.isAssignableFrom(Integer::class.java) -> {
                        result = Integer.parseInt(value)
                    }

                    Integer::class.java.isAssignableFrom(String::class.java) -> {
                        result = value as Int
                    }

                    Integer::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        result = when (value) {
                            "0" -> false as Int
                            "1" -> true as Int
                            else -> java.lang.Boolean.parseBoolean(value) as Int
                        }

                    }

                    Integer::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        result = value.toFloat() as Int
                    }

                    Integer::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        result = value.toLong() as Int
                    }

                    else -> {
                        result = repository.gson.fromJson<Int>(value, object : TypeToken<Int>() {}.type) ?: return result
                    }
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Same prefixed key as getValue; exceptions during the write are logged only.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        // Null is forwarded to putString as null.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {

            try {
                when {
                    // Always true, so a non-null value is stored as toString(): 5 becomes "5" and
                    // reads back as 5, whereas a Float 5.0 becomes "5.0", which fails parseInt and
                    // reads back as the default.
                    Integer::class.java.isAssignableFrom(Integer::class.java)
                            || Integer::class.java.isAssignableFrom(String::class.java)
                            || Integer::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                            || Integer::class.java.isAssignableFrom(Float::class.javaObjectType)
                            || Integer::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(fullKey, value.toString())
                    }

                    else -> {
                        repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                }
            } catch ( e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
