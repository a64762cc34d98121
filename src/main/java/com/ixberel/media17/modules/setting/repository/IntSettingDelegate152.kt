/*
 * Stores a nullable Int setting as decimal text in the repository's mmkv store, keyed by the
 * repository prefix joined to the given key. The getter parses that text and falls back to
 * defaultValue when the entry is absent or will not parse. The setter writes the value's toString,
 * so 42 is stored as "42" and read back as 42.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class IntSettingDelegate152(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // The key is a plain concatenation, so prefix "a." and key "b" address entry "a.b".
        // setValue builds the same key, which is what lets reads find what writes stored.
        val prefKey = repository.prefix + key
        return repository.mmkv.getString(prefKey, null)?.let { stringValue ->
            try {
                // Branches are tested in order. The first one, Integer assignable from Integer,
                // holds, so the stored text is parsed with toInt.
                when {
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        // Text such as "12x", or "2147483648" (beyond Int range), throws
                        // NumberFormatException, which the catch below turns into null.
                        stringValue.toInt()
                    }
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        stringValue as Int
                    }
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when {
                            stringValue == "0" -> false
                            stringValue == "1" -> true
                            else -> stringValue.toBoolean()
                        } as Int
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        stringValue.toFloat() as Int
                    }
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        stringValue.toLong() as Int
                    }
                    else -> {
                        repository.gson.fromJson<Int>(
                            stringValue,
                            object :
                                TypeToken<Int>() {}.type
                        )
                    }
                }
            } catch (e: Exception) {
                // Null here, like a missing entry, makes the elvis below return defaultValue,
                // which may itself be null.
                null
            }
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val prefKey = repository.prefix + key
        // A null value is passed to storage as null and is never written as the text "null".
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        } else {
            try {
                when {
                    // The first term already holds, so every non-null value is stored through
                    // toString; for example, -7 becomes "-7".
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(prefKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                    }
                }
            } catch (e: Exception) {
                // An Exception from the write is logged and not rethrown to the property's caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
