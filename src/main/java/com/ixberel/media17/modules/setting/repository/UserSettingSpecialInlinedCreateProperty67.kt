/*
 * Backs a Long property with a text entry in the repository's mmkv store, under the repository
 * prefix followed by the given key. getValue runs its type checks in order, and for Long the first
 * to hold is the Long one, so the stored text is parsed with toLong. setValue writes
 * value.toString(), the decimal form that toLong reads back; e.g. 1700 is stored as "1700". A
 * missing entry, or text that fails to parse such as "12.5" or "abc", yields defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * defaultValue is returned whenever the entry is absent or its text cannot be parsed as a Long.
 */
class UserSettingSpecialInlinedCreateProperty67(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Long) : ReadWriteProperty<Any?, Long> {
    /**
     * repository.prefix followed by key, e.g. "u1_" + "lastSync" gives "u1_lastSync"; the
     * property's name plays no part.
     */
    private fun getKey(property: KProperty<*>): String {
        return repository.prefix + key
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        val key = getKey(property)
        var result: Long = defaultValue
        // Numbers are kept as strings in the store, so the read goes through getString and is then
        // parsed.
        val jsonString = repository.mmkv.getString(key, null)
        if (jsonString != null) {
            try {
                // Stored values are strings; convert back according to the property's type
                when {
                    // Long is not assignable from Int, String, Boolean or Float, so these checks
                    // fail in turn and the Long branch further down is the one chosen.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = jsonString.toInt() as Long
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> result = jsonString as Long
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (jsonString) {
                        "0" -> false as Long
                        "1" -> true as Long
                        else -> jsonString.toBoolean() as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = jsonString.toFloat() as Long
                    // toLong accepts only an optional sign and digits in the Long range;
                    // "9223372036854775808" overflows and throws NumberFormatException, which the
                    // catch below turns into defaultValue.
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = jsonString.toLong()
                    else -> {
                        val tmp: Long? = repository.gson.fromJson(jsonString, object : TypeToken<Long>() {}.type)
                        if (tmp == null) return result
                        result = tmp
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Either the parsed number or defaultValue.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        val key = getKey(property)
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // Only the Long check holds, so the value is written through toString instead
                    // of through Gson.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                            Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                            Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                            Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                            Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged through LogDog and not rethrown.
                LogDog.logThrowable(e)
            }
        }
    }
}
