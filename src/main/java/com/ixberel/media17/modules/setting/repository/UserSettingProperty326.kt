/*
 * Property delegate that keeps one setting as text in the repository's mmkv store, under the
 * repository prefix followed by key. getValue returns the stored text, or defaultValue when the
 * key holds nothing. setValue writes value.toString(), or passes null for a null value. Both
 * methods build the key the same way, so text written by setValue is what getValue reads back.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty326(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Full storage key; for example, prefix "user_" and key "theme" give "user_theme", and
        // setValue builds the same string.
        val k = "${repository.prefix}$key"
        var value = defaultValue
        // A null here means no entry was found, so value stays at defaultValue.
        val json = repository.mmkv.getString(k, null)
        if (json != null) {
            try {
                // Values are stored as strings; types other than these go through Gson
                when {
                    String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value = json.toInt() as String
                    // This is the first test that holds, because String is assignable from itself
                    // while the Integer test above is false. A stored "42" therefore comes back as
                    // the string "42".
                    String::class.javaObjectType.isAssignableFrom(String::class.java) -> value = json
                    String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value = when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    } as String
                    String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value = json.toFloat() as String
                    String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value = json.toLong() as String
                    else -> value = repository.gson.fromJson<Any>(json, object : TypeToken<String>() {}.type) ?: return defaultValue
                }
            } catch (e: Exception) { }
        }
        // The result is either the stored text or, when the key is absent, defaultValue.
        return value
    }
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val k = "${repository.prefix}$key"
        if (value == null) {
            // A null value is handed to putString as null rather than as the text "null".
            repository.mmkv.putString(k, null)
        } else {
            try {
                // The String-from-String test is true, so this whole condition is false and the
                // else branch runs.
                if (!String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) && !String::class.javaObjectType.isAssignableFrom(String::class.java)
                    && !String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) && !String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    && !String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(k, repository.gson.toJson(value))
                } else {
                    // The value is stored through toString(), so 7 is saved as "7" and getValue
                    // returns the string "7".
                    repository.mmkv.putString(k, value.toString())
                }
            } catch (e: Exception) {
                // Failures are logged and not rethrown, so the assignment returns normally to the
                // caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
