package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringSettingDelegate16(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        var result: String? = defaultValue
        val fullKey = repository.prefix + key
        repository.mmkv.getString(fullKey, null)?.let {
            result = try {
                // String matches the first branch, so the stored text is returned as it is and
                // none of the later conversions run.
                when {
                    (String::class.java.isAssignableFrom(String::class.java)) -> it
                    (String::class.java.isAssignableFrom(Int::class.javaObjectType)) -> it.toInt() as String
                    (String::class.java.isAssignableFrom(Boolean::class.javaObjectType)) -> (if (it == "0") false else if (it == "1") true else it.toBoolean()) as String
                    (String::class.java.isAssignableFrom(Float::class.javaObjectType)) -> it.toFloat() as String
                    (String::class.java.isAssignableFrom(Long::class.javaObjectType)) -> it.toLong() as String
                    else -> repository.gson.fromJson<String>(it, StringSettingDelegate16Type.type)
                            ?: defaultValue
                }
            } catch (ignore: Exception) {
                // For any exception thrown inside the try, the catch returns defaultValue.
                defaultValue
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // A null assignment writes null for the full key and returns before the try.
            repository.mmkv.putString(fullKey, null)
            return
        }
        try {
            // Simple types are stored as plain text, everything else as JSON
            if ((String::class.java.isAssignableFrom(String::class.java))
                    || (String::class.java.isAssignableFrom(Int::class.javaObjectType))
                    || (String::class.java.isAssignableFrom(Boolean::class.javaObjectType))
                    || (String::class.java.isAssignableFrom(Float::class.javaObjectType))
                    || (String::class.java.isAssignableFrom(Long::class.javaObjectType))) {
                // String passes the first test, and toString on a String yields the same
                // characters, so "abc" is stored as "abc".
                repository.mmkv.putString(fullKey, value.toString())
                return
            } else {
                var json = repository.gson.toJson(value)
                repository.mmkv.putString(fullKey, json)
            }
        } catch (e: Exception) {
            // Errors are logged and not rethrown.
            LogDog.instance.logThrowable(e)
        }
    }
}
