package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate for an Int setting stored as text under repository.prefix + key. It returns
 * defaultValue when nothing is stored or the text isn't a valid Int. The value comes back as Any?,
 * so callers cast it.
 */
class IntSettingProperty303(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val finalKey = repository.prefix + key
        // MMKV keeps everything as a String, so the value is converted back to its type here.
        val stringValue = repository.mmkv.getString(finalKey, null) ?: return defaultValue  // If stringValue not found, return default value
        return try {
            when {
                // Integer is assignable to itself, so this first branch always handles the read.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> stringValue
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (stringValue) {   // "0" and "1" are read as false and true
                    "0" -> false
                    "1" -> true
                    else -> stringValue.toBoolean()
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> repository.gson.fromJson(stringValue, object : TypeToken<Int>() {}.type) // Any other type is parsed with Gson
                        ?: return defaultValue
            }
        } catch (e: Exception) {
            // Text such as "abc", "1.5", " 5" or "2147483648" (above Int.MAX_VALUE) makes toInt()
            // throw, so the default is returned.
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
                    // The first check is true, so every value is stored through toString(). A Long
                    // 7L is stored as "7" and reads back as Int 7, but 3000000000L reads back as
                    // the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                            || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                            || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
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
