package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate for a Boolean setting stored as text under repository.prefix + key. It returns
 * defaultValue when nothing is stored or reading fails. The value comes back as Any?, so callers
 * cast it.
 */
class BooleanSettingProperty300(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val finalKey = repository.prefix + key
        // MMKV keeps everything as a String, so the value is converted back to its type here.
        val stringValue = repository.mmkv.getString(finalKey, null) ?: return defaultValue  // If stringValue not found, return default value
        return try {
            when {
                // Neither Integer nor String is a subtype of Boolean, so these checks are false
                // and the Boolean branch below decides the result.
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> stringValue
                // Other text is true only for "true" in any letter case, so "yes" or "2" read as
                // false.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (stringValue) {   // "0" and "1" are read as false and true
                    "0" -> false
                    "1" -> true
                    else -> stringValue.toBoolean()
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> repository.gson.fromJson(stringValue, object : TypeToken<Boolean>() {}.type) // Any other type is parsed with Gson
                        ?: return defaultValue
            }
        } catch (e: Exception) {
            // Any error while converting gives the default instead of reaching the caller.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val finalKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                // Every value is stored in MMKV as a String.
                when {
                    // The Boolean check is true, so every value is stored through toString(). true
                    // becomes "true", and an Int 1 becomes "1", which reads back as true.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> repository.gson.toJson(value)  // Any other type is serialized with Gson
                }.also {
                    repository.mmkv.putString(finalKey, it)
                }
            } catch (e: Exception) {
                // A failed write is only logged, and the caller is not told.
                LogDog.instance.logThrowable(e)
            }
        }
    }

}
