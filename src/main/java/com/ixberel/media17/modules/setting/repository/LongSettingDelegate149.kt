/*
 * Stores a nullable Long setting as decimal text in the repository's mmkv store under the
 * repository prefix joined to the given key. The getter parses the text with toLong and returns
 * defaultValue, possibly null, when the entry is missing or unparsable. The setter writes
 * toString, for example -3 as "-3", and passes null to storage unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class LongSettingDelegate149(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long?
) : ReadWriteProperty<Any?, Long?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? {
        // Prefix "a." plus key "b" gives entry "a.b". The same concatenation in setValue keeps
        // reads and writes on one entry.
        val prefKey = repository.prefix + key
        return repository.mmkv.getString(prefKey, null)?.let { stringValue ->
            try {
                // The first condition that holds in order is Long from Long, so the stored text is
                // parsed with toLong.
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
                        // "1.5", "abc" or digits beyond the Long range throw
                        // NumberFormatException, which the catch maps to null.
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
                // Null from a failed parse falls through to defaultValue, exactly as a missing
                // entry does.
                null
            }
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        val prefKey = repository.prefix + key
        // Null is handed to storage as null and is not stored as the text "null".
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        } else {
            try {
                when {
                    // Of these terms only the final Long-from-Long check holds, and it routes
                    // every non-null value to toString.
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
                // Exceptions raised while writing are logged and not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
