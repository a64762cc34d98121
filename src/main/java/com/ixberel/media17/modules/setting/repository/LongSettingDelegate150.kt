/*
 * Stores a nullable Long setting as decimal text in the repository's mmkv store under the
 * repository prefix joined to the given key. The getter parses with toLong and returns
 * defaultValue, which may be null, when the entry is absent or cannot be parsed. The setter writes
 * toString for non-null values and passes null through, so 99 round-trips as "99".
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class LongSettingDelegate150(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long?
) : ReadWriteProperty<Any?, Long?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? {
        // Prefix "a." and key "b" name entry "a.b". Both accessors build the key the same way, so
        // they share one entry.
        val prefKey = repository.prefix + key
        return repository.mmkv.getString(prefKey, null)?.let { stringValue ->
            try {
                // Tested in order, the first true condition is Long from Long, which sends the
                // text to toLong.
                when {
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        stringValue.toInt() as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        stringValue as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when {
                            stringValue == "0" -> false
                            stringValue == "1" -> true
                            else -> stringValue.toBoolean()
                        } as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        stringValue.toFloat() as Long
                    }
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Text like "2.0", or anything beyond the Long range, throws
                        // NumberFormatException and is caught below.
                        stringValue.toLong()
                    }
                    else -> {
                        repository.gson.fromJson<Long>(
                            stringValue,
                            object :
                                TypeToken<Long>() {}.type
                        )
                    }
                }
            } catch (e: Exception) {
                // A parse failure becomes null, and the elvis then returns defaultValue in its
                // place.
                null
            }
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        val prefKey = repository.prefix + key
        // A null value reaches storage as null rather than as the text "null".
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        } else {
            try {
                when {
                    // Only the last term holds, so each non-null value is stored through toString.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(prefKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // A write exception is logged and not passed on to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
