package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that stores a setting as text under repository.prefix + key. It returns defaultValue
 * when nothing is stored or the text can't be converted. The value comes back as Any?, so callers
 * cast it.
 */
class StringSettingProperty3(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // With prefix "user_" and key "name", the stored key is "user_name".
        val finalKey = repository.prefix + key
        // MMKV keeps everything as a String, so the value is converted back to its type here.
        val stringValue = repository.mmkv.getString(finalKey, null) ?: return defaultValue  // If stringValue not found, return default value
        return try {
            when {
                // Integer is not a subtype of String, so this check is false. String's own check
                // below is the first to match and returns the stored text unchanged.
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                String::class.java.isAssignableFrom(String::class.java) -> stringValue
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (stringValue) {   // "0" and "1" are read as false and true
                    "0" -> false
                    "1" -> true
                    else -> stringValue.toBoolean()
                }
                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> repository.gson.fromJson(stringValue, object : TypeToken<String>() {}.type) // Any other type is parsed with Gson
                        ?: return defaultValue
            }
        } catch (e: Exception) {
            // Any conversion error gives the default instead of reaching the caller.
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
                    // The String check is true, so every non-null value is stored through
                    // toString(); 5 is stored as "5".
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) || String::class.java.isAssignableFrom(String::class.java)
                            || String::class.java.isAssignableFrom(Boolean::class.javaObjectType) || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                            || String::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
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
