package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting delegate that keeps a string list as JSON text under repository.prefix followed by key.
 */
class StringListSettingProperty(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, prop: KProperty<*>): Any? {
        val tempKey = "${repository.prefix}$key"
        val tempString = repository.mmkv.getString(tempKey, null)
        var result: Any? = defaultValue
        // An absent key returns defaultValue; JSON that Gson cannot parse keeps the default, and a
        // null parse result falls back to it.
        if (tempString != null) {
            try {
                when {
                    // ArrayList is assignable from none of Integer, String, Boolean, Float or
                    // Long, so reads always reach the Gson branch, whose anonymous TypeToken keeps
                    // the ArrayList<String> type.
                    ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = tempString.toInt()
                    ArrayList::class.java.isAssignableFrom(String::class.java) -> result = tempString
                    ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (tempString) {
                        "0" -> false
                        "1" -> true
                        else -> tempString.toBoolean()
                    }
                    ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = tempString.toFloat()
                    ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = tempString.toLong()
                    else -> result = repository.gson.
                    fromJson<ArrayList<String>>(tempString, object: TypeToken<ArrayList<String>>(){}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, prop: KProperty<*>, value: Any?) {
        val tempKey = "${repository.prefix}$key"
        // null goes to putString as is, not as JSON.
        if (value == null) {
            repository.mmkv.putString(tempKey, null)
        } else {
            try {
                when {
                    // Writes likewise reach the Gson branch, so a list of "a" and "b" is stored as
                    // ["a","b"].
                    ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    ArrayList::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(tempKey, value.toString())
                    ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    else -> repository.mmkv.putString(tempKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged, not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
