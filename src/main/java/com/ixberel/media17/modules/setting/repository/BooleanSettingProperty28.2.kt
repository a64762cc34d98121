package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Boolean setting delegate over MMKV text; only a missing entry falls back to defaultValue.
 */
class BooleanSettingProperty28(val repository: BaseSettingRepository, val key: String, val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue

        // Prefix plus key, identical to setValue, e.g. "s_" and "mute" give "s_mute".
        val prefKey = repository.prefix + key

        val string = repository.mmkv.getString(prefKey, null)
        if (string != null) {
            try {
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value = string.toInt()
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = string
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // Any stored text settles the result here: "1" and "TRUE" give true, while
                    // "0", "no" or "" give false, never the default.
                    return when(string) {
                    	"0" -> false
                    	"1" -> true
                    	else -> string.toBoolean()
                    }
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value = string.toFloat()
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    value = string.toLong()
                }
                else {
                    value = repository.gson.fromJson(string, BooleanSettingProperty28Token().type) ?: return value
                }
            }
            // an unparsable stored value leaves the default in place
            catch (e: Exception) {  }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

        val prefKey = repository.prefix + key

        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        }
        else {
            try {
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    // Holds because Boolean is assignable from itself; false is stored as "false"
                    // and read back as false.
                    repository.mmkv.putString(prefKey, value.toString())
                }
                else {
                    repository.mmkv.putString(prefKey, repository.gson.toJson(value))
                }
            }
            catch (e: Exception) {  LogDog.logThrowable(e)   }
        }
    }
}
