/*
 * Binds a property to a text entry in the repository's string store, returning the stored text
 * itself. getValue and setValue both address the entry as prefix plus key. Nothing stored means
 * defaultValue is returned; values written are stored as their toString text, with failures
 * logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty195(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Kept as the result when the entry is absent.
        var result = defaultValue
        val k = repository.prefix + key
        val stored = repository.mmkv.getString(k, null)
        if (stored != null) {
            try {
                // The stored string is parsed according to the setting's value type.
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = stored.toInt() as String
                    // String is assignable from String, so this branch runs and the text is
                    // returned without parsing; "42" stays the string "42".
                    String::class.java.isAssignableFrom(String::class.java) -> result = stored
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = (
                            if (stored == "0") false else if (stored == "1") true else stored.toBoolean()
                            ) as String
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = stored.toFloat() as String
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = stored.toLong() as String
                    else -> result = repository.gson.fromJson<String?>(stored, object : TypeToken<String?>() {}.type) ?: return result
                }
            } catch (exception: Exception) {
            }
        }
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Any?) {
        val k = repository.prefix + key
        if (newValue == null) {
            // A null value is handed to putString unchanged.
            repository.mmkv.putString(k, null)
        } else {
            try {
                // Simple types are stored as text, anything else as JSON.
                when {
                    // The String test holds, so any newValue is stored via toString: an Int 7 is
                    // written as "7" and later read back as the String "7", not as a number.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(k, newValue.toString())
                    else -> repository.mmkv.putString(k, repository.gson.toJson(newValue))
                }
            } catch (e: Exception) {
                // Only the write path logs exceptions.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
