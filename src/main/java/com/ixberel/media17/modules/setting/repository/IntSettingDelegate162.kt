package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class IntSettingDelegate162(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        var result: Int? = defaultValue
        val fullKey = repository.prefix + key
        repository.mmkv.getString(fullKey, null)?.let {
            result = try {
                // Int matches the second branch, so "15" reads as 15, and "15.0" or "2147483648"
                // throw and fall through to the catch.
                when {
                    (Int::class.javaObjectType.isAssignableFrom(String::class.java)) -> it as Int
                    (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) -> it.toInt()
                    (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) -> (if (it == "0") false else if (it == "1") true else it.toBoolean()) as Int
                    (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) -> it.toFloat() as Int
                    (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) -> it.toLong() as Int
                    else -> repository.gson.fromJson<Int>(it, IntSettingDelegate162Type.type)
                            ?: defaultValue
                }
            } catch (ignore: Exception) {
                // The catch returns the nullable default, so a bad entry can read as null.
                defaultValue
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val fullKey = repository.prefix + key
        // A null value is written as null under the full key, and the method returns before any
        // conversion.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
            return
        }
        try {
            // Simple types are stored as plain text, everything else as JSON
            if ((Int::class.javaObjectType.isAssignableFrom(String::class.java))
                    || (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType))
                    || (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType))
                    || (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType))
                    || (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType))) {
                // Int satisfies the second check, so 0 is stored as "0".
                repository.mmkv.putString(fullKey, value.toString())
                return
            } else {
                var json = repository.gson.toJson(value)
                repository.mmkv.putString(fullKey, json)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed.
            LogDog.instance.logThrowable(e)
        }
    }
}
