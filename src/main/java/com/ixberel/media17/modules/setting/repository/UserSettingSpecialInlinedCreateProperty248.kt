/*
 * Backs a delegated property with a text entry in mmkv, keyed by the repository prefix followed by
 * the key. getValue returns the stored text, or the default when there is no entry, and setValue
 * stores the value's text, or null. Branches are chosen by constant class tests against String, so
 * each call follows one fixed path.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingSpecialInlinedCreateProperty248(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // With prefix "u_" and key "name" the entry is "u_name". setValue builds the identical key
        // so that its writes are read here.
        val fullKey = repository.prefix + key
        var inlinedValue: Any? = defaultValue

        // Passing null as the fallback means a missing entry leaves inlinedValue equal to
        // defaultValue.
        val string = repository.mmkv.getString(fullKey, null)

        if (string != null) {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> inlinedValue = string.toInt()
                    // This is the first test that passes, since String is assignable from String
                    // but not from boxed Int. The stored text is returned unchanged, and the Gson
                    // branch is not reached.
                    String::class.java.isAssignableFrom(String::class.java) -> inlinedValue = string
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> inlinedValue = when (string) {
                        "0" -> false
                        "1" -> true
                        else -> string.toBoolean()
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> inlinedValue = string.toFloat()
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> inlinedValue = string.toLong()
                    else -> {
                        val t = UserSettingSpecialInlinedCreateProperty248Type().type
                        val fromJson = repository.gson.fromJson<String>(string, t)
                        if (fromJson == null) return inlinedValue
                        inlinedValue = fromJson
                    }
                }
            } catch (e: Exception) {
                // an unparsable stored value falls back to the default
            }
        }

        return inlinedValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // Null is written without conversion, so no toString or Gson call runs.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    // This branch handles every non-null write, storing toString text that a later
                    // read returns as a String.
                    String::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Any exception here is logged and swallowed, so the assignment completes
                // normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
