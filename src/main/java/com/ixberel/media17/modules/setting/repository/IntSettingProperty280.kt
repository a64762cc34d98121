/*
 * Backs a nullable property with a text entry in the repository's mmkv store, under
 * repository.prefix plus key. Each read converts the stored text to an Int, and each write stores
 * a non-null value through toString(). Reads fall back to defaultValue when the entry is absent or
 * its text does not parse. Write failures are logged through LogDog instead of thrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntSettingProperty280(val repository: BaseSettingRepository, val key: String, val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue

        val prefKey = repository.prefix + key

        // Null here means there is no entry, so the default comes back.
        val string = repository.mmkv.getString(prefKey, null)
        if (string != null) {
            try {
                // java.lang.Integer is assignable from itself, so this first branch is always
                // taken and the later branches are never reached.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // For example, "42" gives 42. "4.5", "" and "3000000000", which is above the
                    // Int range, throw NumberFormatException, and the default is kept.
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
                    value = repository.gson.fromJson(string, IntSettingProperty280Token().type) ?: return value
                }
            }
            // an unparsable stored value leaves the default in place
            catch (e: Exception) {  }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

        val prefKey = repository.prefix + key

        // Null is passed to putString as null rather than as the text "null".
        if (value == null) {
            repository.mmkv.putString(prefKey, null)
        }
        else {
            try {
                // The first test already holds, so every non-null value is saved through
                // toString(). A value whose text is not an integer, such as 1.5, is saved too, and
                // later reads back as the default.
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
