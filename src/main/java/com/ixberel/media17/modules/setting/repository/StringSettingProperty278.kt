/*
 * Backs a nullable property with a text entry in the repository's mmkv store, under
 * repository.prefix followed by key. A read returns the stored text unchanged, or defaultValue
 * when no entry exists. A write stores the value's toString(), or passes null to putString. Write
 * exceptions are logged through LogDog, and each access goes directly to the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringSettingProperty278(val repository: BaseSettingRepository, val key: String, val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue

        val prefKey = repository.prefix + key

        // An absent entry gives null, so defaultValue is returned.
        val string = repository.mmkv.getString(prefKey, null)
        if (string != null) {
            try {
                // String is not assignable from Integer but is assignable from itself. The second
                // branch therefore runs on every read, returning the text without parsing, so this
                // path does not throw.
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    value = string.toInt()
                }
                else if (String::class.java.isAssignableFrom(String::class.java)) {
                    value = string
                }
                else if (String::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value = when(string) {
                    	"0" -> false
                    	"1" -> true
                    	else -> string.toBoolean()
                    }
                }
                else if (String::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    value = string.toFloat()
                }
                else if (String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    value = string.toLong()
                }
                else {
                    value = repository.gson.fromJson(string, object : TypeToken<String>(){}.type) ?: return value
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
            // Null reaches putString as null, not as the text "null".
            repository.mmkv.putString(prefKey, null)
        }
        else {
            try {
                // The second test holds, so any non-null value is written through toString(). For
                // example, assigning 5 stores "5", which a later read returns as the String "5".
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(String::class.java) ||
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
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
