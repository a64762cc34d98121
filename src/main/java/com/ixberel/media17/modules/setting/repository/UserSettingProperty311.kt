/*
 * Property delegate keeping a nullable String setting in repository.mmkv under repository.prefix
 * plus key. Reading returns the stored text unchanged, or defaultValue when nothing is stored.
 * Writing saves the string itself through toString, logging any exception instead of throwing it.
 * Because the text round-trips as is, a value that looks like a number reads back exactly as
 * written, e.g. "12" stays "12".
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty311(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: String?) : ReadWriteProperty<Any?, String?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        var returnValue = defaultValue
        val value = repository.mmkv.getString(repository.prefix + key, null)

        if (value == null) {
            return returnValue
        }

        // The stored string is parsed according to the property's declared type
        try {
            returnValue = when {
                // String is not assignable from Integer, so this check fails; the next one, String
                // against itself, succeeds and selects the branch that returns the stored text as
                // is.
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                    value.toInt()
                }
                String::class.java.isAssignableFrom(String::class.java) -> {
                    // The cast cannot fail because value is already a String, so any stored entry
                    // is returned and the default is never substituted.
                    value as String?
                }
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        value == "0" -> {
                            false
                        }
                        value == "1" -> {
                            true
                        }
                        else -> {
                            value.toBoolean()
                        }
                    }
                }
                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                    value.toFloat()
                }
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                    value.toLong()
                }
                else -> {
                    repository.gson.fromJson<String>(value, object : TypeToken<String>() {}.type) ?: return returnValue
                }
            } as String?
        } catch (e: Exception) {
            // Unparsable values fall back to the default
        }

        return returnValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        // A null assignment passes null to putString; reads treat a null result as absent and
        // return defaultValue.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // The String check succeeds, so the text is stored as written, e.g. "dark" stays
                // "dark".
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType) || String::class.java.isAssignableFrom(String::class.java) || String::class.java.isAssignableFrom(Boolean::class.javaObjectType) || String::class.java.isAssignableFrom(Float::class.javaObjectType) || String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged only; callers see no exception.
                LogDog.logThrowable(e)
            }
        }
    }
}
