/*
 * Backs a nullable String property delegate with an entry in the repository's mmkv store, keyed by
 * the repository prefix plus the given key. A read returns the stored text as it is, or the
 * default when no entry exists. A write stores the string itself, or passes null through.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stores the setting as a string; types other than the basic ones go through Gson.
class UserSettingStringProperty119(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: String?
) : ReadWriteProperty<Any?, String?> {

    /**
     * Each get reads the store again, so the delegate holds no copy of the string.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = with(repository) {
        // The default survives only when no string is stored under the key, and may be null.
        var found: String? = default
        // Prefix "u1_" with key "theme" yields "u1_theme", the key setValue writes too.
        val key = prefix + key
        mmkv.getString(key, null)?.let { value ->
            found = try {
                when {
                    // String is not assignable from Integer, but it is from String, so the second
                    // branch returns the stored text unchanged: "dark" reads as "dark".
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as String?
                    String::class.java.isAssignableFrom(String::class.java) -> value as String?
                    // "0" and "1" are accepted as false and true
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                        "0" -> false
                        "1" -> true
                        else -> value.toBoolean()
                    } as String?
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as String?
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as String?
                    else -> gson.fromJson<String>(value, object : TypeToken<String>() {}.type) ?: return found
                }
            } catch (error: Exception) {
                // The inline with makes this return leave getValue, handing back the default.
                return found
            }
        }
        found
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?): Unit = with(repository) {
        val key = prefix + key
        // A null value goes to putString as null instead of as the text "null".
        if (value == null) {
            mmkv.putString(key, null)
        } else {
            try {
                // The String check is the first to hold, and toString on a String gives the same
                // text, so "dark" is stored as "dark".
                mmkv.putString(key, when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> value.toString()
                    String::class.java.isAssignableFrom(String::class.java) -> value.toString()
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> value.toString()
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> value.toString()
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                    else -> gson.toJson(value)
                })
            } catch (err: Exception) {
                // If the store throws, the error is logged and the caller carries on.
                LogDog.instance.logThrowable(err)
            }
        }
    }
}
