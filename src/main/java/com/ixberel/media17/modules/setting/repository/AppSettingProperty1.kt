/*
 * Backs a Kotlin delegated property with a string entry in the repository's MMKV store, under the
 * key repository.prefix + key. getValue reads that string and returns it, falling back to
 * defaultValue when the entry is missing or any step throws. setValue writes the value back as a
 * string. The branch tests compare fixed classes rather than T, so the same branch is taken on
 * every call. Here String is assignable from String, which selects the plain-string path in both
 * directions.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class AppSettingProperty1<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // defaultValue is returned unchanged when no string is stored under the key, or when
        // anything below throws, because the catch block leaves result untouched.
        var result: T = defaultValue
        val valueString = repository.mmkv.getString(repository.prefix + key, null)

        // The stored string is decoded according to the property's value type.
        if (valueString != null)
            try {
                when {
                    // Integer is not a subtype of String, so this test is false and control moves
                    // to the inner when.
                    String::class.java.isAssignableFrom(kotlin.Int::class.javaObjectType) -> {
                        result = Integer.parseInt(valueString) as T
                    }
                    else -> {
                        when {
                            // String is assignable from itself, so this test is true and the
                            // stored text is returned as is; a stored "42" comes back as the
                            // string "42", not as a number.
                            String::class.java.isAssignableFrom(String::class.java) -> {
                                result = valueString as T
                            }
                            String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                                result = (when {
                                    valueString == "0" -> java.lang.Boolean.FALSE
                                    valueString == "1" -> java.lang.Boolean.TRUE
                                    else -> java.lang.Boolean.parseBoolean(valueString)
                                }) as T
                            }
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                                result = (java.lang.Float.parseFloat(valueString)) as T
                            }
                            String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                                result = (java.lang.Long.parseLong(valueString)) as T
                            }
                            else -> {
                                val typeF: Type = object : TypeToken<String>() {}.type
                                val data = repository.gson.fromJson<T>(valueString, typeF)
                                if (data != null) result = data
                            }
                        }
                    }
                }
            } catch (ex: Exception) {}


        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // This key is built the same way as in getValue, so a value written here is read back from
        // the same entry.
        val preferenceKey = repository.prefix + key

        if (value == null) {
            // A null value is handed straight to the store rather than encoded as text.
            repository.mmkv.putString(preferenceKey, null)
        } else {
            try {
                when {
                    // The String-from-String term makes the whole condition true, so values are
                    // stored with toString(); a String therefore round-trips unchanged through
                    // getValue.
                    String::class.java.isAssignableFrom(kotlin.Int::class.javaObjectType) || String::class.java.isAssignableFrom(String::class.java) || String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) || String::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(preferenceKey, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(preferenceKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // Failures while writing are logged and not rethrown, so the caller never sees an
                // exception from this setter.
                LogDog.logThrowable(ex)
            }
        }
    }
}
