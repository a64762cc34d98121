/*
 * Backs a nullable Int setting with the repository's mmkv store, kept as decimal text under
 * repository.prefix + key. A read parses that text with toInt and returns defaultValue when the
 * entry is absent or the text is not a valid Int. A write stores value.toString(), so 42 is
 * written as "42" and reads back as 42. Reads never throw or log, while write failures go to
 * LogDog.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The delegate keeps no state besides its constructor arguments, so every access reaches the
 * store.
 */
internal class UserSettingProperty93(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Int?) : ReadWriteProperty<Any?, Int?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        val prefixedKey = repository.prefix + key
        // A null default passed to getString makes an absent key come back as null, which skips
        // parsing.
        val valueStr = repository.mmkv.getString(prefixedKey, null)
        var value = defaultValue
        if (valueStr != null) {
            try {
                // The declared value type, not the stored value, decides how the string is parsed.
                when {
                    // Integer is assignable from itself, so this first branch always wins for this
                    // class. Inputs such as "abc", " 7" or "3000000000", which is above
                    // Int.MAX_VALUE, make toInt throw NumberFormatException. The empty catch below
                    // swallows it and leaves value at defaultValue.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value = valueStr.toInt()
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> value = valueStr as Int
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        value = when {
                            valueStr == "0" -> false as Int
                            valueStr == "1" -> true as Int
                            else -> valueStr.toBoolean() as Int
                        }
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value = valueStr.toFloat() as Int
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value = valueStr.toLong() as Int
                    else -> {
                        value = repository.gson.fromJson<Int>(valueStr, object : TypeToken<Int>() {}.type) ?: return value
                    }
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val prefixedKey = repository.prefix + key
        // A null write passes null to putString instead of writing text, and a later read that
        // gets null back returns defaultValue.
        if (value == null) {
            repository.mmkv.putString(prefixedKey, null)
        } else {
            try {
                when {
                    // The first operand is true, so every non-null Int is stored as its decimal
                    // string: -5 becomes "-5", which the getter's toInt accepts.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(prefixedKey, value.toString())
                    else -> repository.mmkv.putString(prefixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Only writes log their failures, and the store is left as it was before the call.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
