package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that stores an Int setting as decimal text in the repository's MMKV store, under prefix
 * directly followed by key.
 *
 * Delegate that keeps a nullable Int as its decimal string, under the repository prefix joined to
 * key.
 *
 * Int setting stored as a string in MMKV under the repository's key prefix.
 *
 * Delegate that keeps one setting as text under the repository prefix plus key. Absent or
 * unparsable text reads back as defaultValue.
 *
 * Setting delegate that keeps the value as a string under repository.prefix followed by key, and
 * reads it back as an Int.
 *
 * Delegate for an Int setting, kept as text in repository.mmkv under repository.prefix + key.
 */
class IntSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return repository.mmkv.getString(repository.prefix + key, null)?.let {
            val result: Any? = try {
                when {
                    // An Integer target matches this first branch, so the later branches are not
                    // reached. "42" reads as 42. "4.2", "abc" and "2147483648" (above
                    // Int.MAX_VALUE) throw NumberFormatException and give the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        it.toInt()
                    }
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (it) {
                            "0" -> false
                            "1" -> true
                            else -> it.toBoolean()
                        }
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        it.toFloat()
                    }
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        it.toLong()
                    }
                    else -> {
                        repository.gson.fromJson<Any?>(it, IntTypeToken().type)
                    }
                }
            } catch (exception: Exception) {
                null
            }

            // No stored string and a caught parse failure both end here as defaultValue.
            result ?: defaultValue
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Any non-null value is written via toString, so 42 becomes "42". A
                        // non-numeric value such as "abc" is stored but reads back as the default.
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
                }
            } catch (exception: Exception) {
                // Write failures are logged and swallowed.
                LogDog.logThrowable(exception)
            }
        }
    }
}
