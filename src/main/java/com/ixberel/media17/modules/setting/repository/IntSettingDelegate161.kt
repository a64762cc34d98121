package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class IntSettingDelegate161(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        var result: Int = defaultValue
        val fullKey = repository.prefix + key
        repository.mmkv.getString(fullKey, null)?.let {
            result = try {
                // The second branch is the first that Int matches, so the text goes through toInt.
                // "42" gives 42, while "4.2", "abc" and "3000000000" each throw
                // NumberFormatException.
                when {
                    (Int::class.javaObjectType.isAssignableFrom(String::class.java)) -> it as Int
                    (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) -> it.toInt()
                    (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) -> (if (it == "0") false else if (it == "1") true else it.toBoolean()) as Int
                    (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) -> it.toFloat() as Int
                    (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) -> it.toLong() as Int
                    else -> repository.gson.fromJson<Int>(it, IntSettingDelegate161Type.type)
                            ?: defaultValue
                }
            } catch (ignore: Exception) {
                // Such parse failures return defaultValue, so a malformed entry reads as the
                // default.
                defaultValue
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val fullKey = repository.prefix + key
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
                // Int passes the second test, so -7 is stored as "-7", the text that toInt parses
                // back.
                repository.mmkv.putString(fullKey, value.toString())
                return
            } else {
                var json = repository.gson.toJson(value)
                repository.mmkv.putString(fullKey, json)
            }
        } catch (e: Exception) {
            // Write errors are logged and do not propagate.
            LogDog.instance.logThrowable(e)
        }
    }
}
