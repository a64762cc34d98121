/*
 * Backs a nullable String property with one text entry in the repository's mmkv store, filed under
 * the repository's prefix followed by key. getValue reads that entry and falls back to
 * defaultValue when it is absent or its conversion throws. setValue writes the value's text, or
 * passes null through. Both methods build the same storage key, so the next getValue reads what
 * setValue wrote.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty17 constructor(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: kotlin.String?) : ReadWriteProperty<Any?, kotlin.String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): kotlin.String? {
        // Starts as defaultValue, so the early return and any swallowed exception both hand back
        // the default.
        var result: kotlin.String? = defaultValue
        // A missing entry returns the default before any conversion is tried.
        val json = repository.mmkv.getString(repository.prefix + key, null)
                ?: return result
        try {
            when {
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = json.toInt() as kotlin.String
                // For a String target this is the first check that holds, so a stored "dark" comes
                // back as "dark", unchanged.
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
        // Null goes straight to putString rather than through the conversion branches below.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    // The String check is also the first to hold on writes, so the value's own
                    // text is stored, which is the form getValue returns.
                    String::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, (value as Any).toString())
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged and not rethrown to the code that assigned the property.
                LogDog.instance.logThrowable(e)
            }

        }
    }
}
