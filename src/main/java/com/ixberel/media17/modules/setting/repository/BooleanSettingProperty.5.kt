package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting delegate that keeps every value as a string in repository.mmkv, under repository.prefix
 * followed by key.
 */
class BooleanSettingProperty(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, prop: KProperty<*>): Any? {
        val tempKey = "${repository.prefix}$key"
        val tempString = repository.mmkv.getString(tempKey, null)
        var result: Any? = defaultValue
        // An absent key returns defaultValue unchanged.
        if (tempString != null) {
            try {
                when {
                    // Only the Boolean branch can match, because java.lang.Boolean is not
                    // assignable from Integer or String.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> result = tempString.toInt()
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> result = tempString
                    // "0" and "1" read as false and true; other text goes through toBoolean, so
                    // "TRUE" reads as true and "yes" as false rather than the default.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (tempString) {
                        "0" -> false
                        "1" -> true
                        else -> tempString.toBoolean()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> result = tempString.toFloat()
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> result = tempString.toLong()
                    else -> result = repository.gson.fromJson<Boolean>(tempString, object : TypeToken<Boolean>() {}.type) ?: defaultValue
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
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(tempKey, value.toString())
                    // true is written as "true", which the read path turns back into true.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(tempKey, value.toString())
                    else -> repository.mmkv.putString(tempKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged, not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
