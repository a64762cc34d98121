/*
 * Stores a nullable String property as plain text in the repository's mmkv store, keyed by the
 * repository's prefix joined to key. getValue returns the stored text, or defaultValue when
 * nothing is stored under that key. setValue writes the text back, or hands null to putString. The
 * delegate keeps no state apart from its constructor arguments, so each access goes to the store.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty172 constructor(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: kotlin.String?) : ReadWriteProperty<Any?, kotlin.String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): kotlin.String? {
        // The default stays in place for the early return below and for any caught exception.
        var result: kotlin.String? = defaultValue
        // A null from getString means no entry, which ends the read with the default.
        val json = repository.mmkv.getString(repository.prefix + key, null)
                ?: return result
        try {
            when {
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = json.toInt() as kotlin.String
                // Of these checks, this is the first that is true for String, so the stored text
                // is returned as is.
                String::class.java.isAssignableFrom(String::class.java) -> result = json as kotlin.String
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = when{
                    json == "0" -> false
                    json == "1" -> true
                    else -> json.toBoolean()
                } as kotlin.String
                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = json.toFloat() as kotlin.String
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = json.toLong() as kotlin.String
                else -> result = repository.gson.fromJson<kotlin.String?>(json, object : com.google.gson.reflect.TypeToken<String?>() {}.getType())
                        ?: return result
            }
        } catch (e: Exception) {
        }

        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: kotlin.String?) {
        // A null assignment is written as null instead of being converted to text.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    // The same String check picks this branch on writes, storing the value's own
                    // text so reads return it unchanged.
                    String::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors are logged here and the assignment returns normally.
                LogDog.instance.logThrowable(e)
            }

        }
    }
}
