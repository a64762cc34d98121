/*
 * Backs a nullable property with a text entry in the repository's mmkv store, keyed by
 * repository.prefix followed by key. Reads turn the stored text into a Boolean and fall back to
 * defaultValue when no text is stored. Writes store the value's toString(), or pass null through
 * to putString. Every access goes straight to the store, and the delegate keeps no copy of the
 * value.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingProperty279(val repository: BaseSettingRepository, val key: String, val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue

        val prefKey = repository.prefix + key

        // A missing entry gives null here, and the method then returns defaultValue unchanged.
        val string = repository.mmkv.getString(prefKey, null)
        if (string != null) {
            try {
                // These tests compare fixed classes, so they come out the same on every call.
                // java.lang.Boolean is assignable only from itself, so the third branch is the one
                // taken.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    value = string.toInt()
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = string
                }
                else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // This returns at once instead of falling through. "1" gives true and "0"
                    // gives false. "TRUE" gives true through toBoolean, and any other text, such
                    // as "yes", gives false.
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
                    value = repository.gson.fromJson(string, BooleanSettingProperty279Token().type) ?: return value
                }
            }
            // an unparsable stored value leaves the default in place
            catch (e: Exception) {  }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

        val prefKey = repository.prefix + key

        // Null goes to putString as null, not as the text "null".
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        }
        else {
            try {
                // For a Boolean this test holds, so true is saved as "true", which getValue reads
                // back through toBoolean.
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
