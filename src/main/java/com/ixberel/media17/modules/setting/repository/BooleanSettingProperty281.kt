/*
 * Delegates a nullable property to a text entry in repository.mmkv, found by joining
 * repository.prefix and key. A read parses the text as a Boolean and gives defaultValue only when
 * the entry is absent. A write saves the toString() form, or hands null to putString, and logs any
 * exception through LogDog instead of throwing it. The store is consulted on each access, with
 * nothing cached here.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingProperty281(val repository: BaseSettingRepository, val key: String, val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue

        val prefKey = repository.prefix + key

        // Null means no entry exists, so defaultValue is what gets returned.
        val string = repository.mmkv.getString(prefKey, null)
        if (string != null) {
            try {
                // java.lang.Boolean is assignable only from itself, so of these fixed checks only
                // the third passes on every call.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value = string.toInt()
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = string
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // The method returns straight from here. "1" maps to true and "0" maps to
                    // false. Other text goes through toBoolean, so "True" gives true and "on"
                    // gives false.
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
                    value = repository.gson.fromJson(string, BooleanSettingProperty281Token().type) ?: return value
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
            // A null value reaches putString as null rather than as the string "null".
            repository.mmkv.putString(prefKey, null)
        }
        else {
            try {
                // The Boolean test holds, so the value is written through toString(), for example
                // false as "false".
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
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
