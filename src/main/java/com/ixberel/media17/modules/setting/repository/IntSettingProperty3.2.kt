package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting delegate that keeps the value as a string under repository.prefix followed by key, and
 * reads it back as an Int.
 */
class IntSettingProperty3(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, prop: KProperty<*>): Any? {
        val tempKey = "${repository.prefix}$key"
        val tempString = repository.mmkv.getString(tempKey, null)
        var result: Any? = defaultValue
        // An absent key returns defaultValue; text toInt rejects, such as "abc" or "3000000000"
        // past Int range, also keeps the default.
        if (tempString != null) {
            try {
                when {
                    // This first branch always matches, so every read parses with toInt.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = tempString.toInt()
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> result = tempString
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (tempString) {
                        "0" -> false
                        "1" -> true
                        else -> tempString.toBoolean()
                    }
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = tempString.toFloat()
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = tempString.toLong()
                    else -> result = repository.gson.fromJson<Int>(tempString, object : TypeToken<Int>() {}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, prop: KProperty<*>, value: Any?) {
        val tempKey = "${repository.prefix}$key"
        // null goes to putString as is, not as the text "null".
        if (value == null) {
            repository.mmkv.putString(tempKey, null)
        } else {
            try {
                when {
                    // Any value is written with toString, so 0 becomes "0"; a stored value whose
                    // text is not an Int reads back as the default.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(tempKey, value.toString())
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    else -> repository.mmkv.putString(tempKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged, not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
