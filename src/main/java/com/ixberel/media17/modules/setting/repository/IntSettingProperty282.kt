/*
 * Delegates a nullable property to a text entry in repository.mmkv, keyed by repository.prefix
 * joined with key. A read parses the stored text as an Int and returns defaultValue when there is
 * no entry or the parse throws. A write saves the value's toString() form, sends null to putString
 * unchanged, and logs exceptions through LogDog. Nothing is cached, so each access reads or writes
 * the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntSettingProperty282(val repository: BaseSettingRepository, val key: String, val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue

        val prefKey = repository.prefix + key

        // No entry gives null, so defaultValue is returned as is.
        val string = repository.mmkv.getString(prefKey, null)
        if (string != null) {
            try {
                // Integer matches itself here, so this branch runs on every read and the remaining
                // checks never run.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // For example, "-7" parses to -7. "7.0" or "abc" throw NumberFormatException,
                    // and the catch below keeps the default.
                    value = string.toInt()
                }
                else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = string
                }
                else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value = when(string) {
                    	"0" -> false
                    	"1" -> true
                    	else -> string.toBoolean()
                    }
                }
                else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value = string.toFloat()
                }
                else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    value = string.toLong()
                }
                else {
                    value = repository.gson.fromJson(string, IntSettingProperty282Token().type) ?: return value
                }
            }
            // an unparsable stored value leaves the default in place
            catch (e: Exception) {  }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

        val prefKey = repository.prefix + key

        // A null value reaches putString as null instead of as the text "null".
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        }
        else {
            try {
                // This condition is true from its first test, so any non-null value, Int or not,
                // is written through toString(). For example, 12 is stored as "12".
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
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
