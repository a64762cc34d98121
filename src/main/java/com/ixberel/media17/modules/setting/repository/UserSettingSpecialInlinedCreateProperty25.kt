/*
 * Backs a delegated Long property with an mmkv text entry under the repository prefix plus the
 * key. getValue parses the stored text as a Long, returning the default when nothing is stored or
 * parsing throws, and setValue writes the value's text, or null. Among the classes tested,
 * java.lang.Long is assignable only from itself, so both methods take their Long branch every
 * time.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty25(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val fullKey = repository.prefix + key
        var inlinedValue: Any? = defaultValue

        // Null as the read default marks an absent entry, which keeps the default.
        val string = repository.mmkv.getString(fullKey, null)

        if (string != null) {
            try {
                when {
                    java.lang.Long::class.java.isAssignableFrom(Int::class.javaObjectType) -> inlinedValue = string.toInt()
                    java.lang.Long::class.java.isAssignableFrom(String::class.java) -> inlinedValue = string
                    java.lang.Long::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> inlinedValue = when (string) {
                        "0" -> false
                        "1" -> true
                        else -> string.toBoolean()
                    }
                    java.lang.Long::class.java.isAssignableFrom(Float::class.javaObjectType) -> inlinedValue = string.toFloat()
                    // This is the first true test, and it returns at once. "42" yields 42L, while
                    // "4.2", "abc" or the overflowing "9223372036854775808" throw and fall back to
                    // the default through the catch below.
                    java.lang.Long::class.java.isAssignableFrom(Long::class.javaObjectType) -> return string.toLong()
                    else -> {
                        val t = UserSettingSpecialInlinedCreateProperty25Type().type
                        val fromJson = repository.gson.fromJson<Long>(string, t)
                        if (fromJson == null) return inlinedValue
                        inlinedValue = fromJson
                    }
                }
            } catch (e: Exception) {
                // an unparsable stored value falls back to the default
            }
        }

        return inlinedValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null value is written as a null string, without conversion.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    java.lang.Long::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    java.lang.Long::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                    java.lang.Long::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    java.lang.Long::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    // This branch is selected on every write, so 42L is stored as "42", which the
                    // Long branch parses back.
                    java.lang.Long::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed rather than thrown to the caller.
                com.fenvolor.core.utils.log.LogDog.instance.logThrowable(e)
            }
        }
    }
}
