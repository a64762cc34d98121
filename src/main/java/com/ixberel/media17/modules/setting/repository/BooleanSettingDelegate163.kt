package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BooleanSettingDelegate163(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        var result: Boolean? = defaultValue
        val fullKey = repository.prefix + key
        repository.mmkv.getString(fullKey, null)?.let {
            result = try {
                // The third branch is the first one Boolean satisfies: "1" becomes true, "0"
                // becomes false, and other text uses toBoolean, so "True" gives true.
                when {
                    (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) -> it as Boolean
                    (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) -> it.toInt() as Boolean
                    (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) -> if (it == "0") false else if (it == "1") true else it.toBoolean()
                    (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) -> it.toFloat() as Boolean
                    (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) -> it.toLong() as Boolean
                    else -> repository.gson.fromJson<Boolean>(it, BooleanSettingDelegate163Type.type)
                            ?: defaultValue
                }
            } catch (ignore: Exception) {
                // Any exception raised while converting returns the default, which may be null.
                defaultValue
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val fullKey = repository.prefix + key
        // Assigning null stores null for the full key and returns early, skipping the conversion
        // below.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
            return
        }
        try {
            // Simple types are stored as plain text, everything else as JSON
            if ((Boolean::class.javaObjectType.isAssignableFrom(String::class.java))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType))
                    || (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType))) {
                // Boolean satisfies the third check, so false is written as the text "false".
                repository.mmkv.putString(fullKey, value.toString())
                return
            } else {
                var json = repository.gson.toJson(value)
                repository.mmkv.putString(fullKey, json)
            }
        } catch (e: Exception) {
            // Exceptions are logged and not passed on to the caller's assignment.
            LogDog.instance.logThrowable(e)
        }
    }
}
