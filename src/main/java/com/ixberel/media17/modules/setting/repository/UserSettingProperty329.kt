/*
 * Property delegate that keeps one boolean setting as text in the repository's mmkv store, keyed
 * by the repository prefix followed by key. getValue turns the stored text into a Boolean, or
 * returns defaultValue when the key holds nothing. setValue writes value.toString(), or null for a
 * null value. Because true is written as "true", a value set here reads back unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty329(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Full storage key; for example, prefix "user_" and key "autoplay" give "user_autoplay",
        // which setValue also uses.
        val k = "${repository.prefix}$key"
        var value = defaultValue
        // A null here means no entry was found, so value stays at defaultValue.
        val json = repository.mmkv.getString(k, null)
        if (json != null) {
            try {
                // Values are stored as strings; types other than these go through Gson
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value = json.toInt() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> value = json as Boolean
                    // This is the first test that holds, since Boolean is not assignable from
                    // Integer or String. "0" maps to false and "1" to true. Other text goes
                    // through toBoolean(), which gives true only for "true" in any letter case, so
                    // "TRUE" reads as true.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value = when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value = json.toFloat() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value = json.toLong() as Boolean
                    else -> value = repository.gson.fromJson<Any>(json, UserSettingProperty329Type().type) ?: return defaultValue
                }
            } catch (e: Exception) { }
        }
        // The result is the parsed Boolean or, when the key is absent, defaultValue.
        return value
    }
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val k = "${repository.prefix}$key"
        if (value == null) {
            // A null value is handed to putString as null rather than as the text "null".
            repository.mmkv.putString(k, null)
        } else {
            try {
                // Only the Boolean-from-Boolean test is true, so this condition is false and the
                // else branch runs.
                if (!Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) && !Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                    && !Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    && !Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) && !Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(k, repository.gson.toJson(value))
                } else {
                    // true is stored as "true", which getValue maps back to true through
                    // toBoolean().
                    repository.mmkv.putString(k, value.toString())
                }
            } catch (e: Exception) {
                // Failures are logged and not rethrown, so the assignment returns normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
