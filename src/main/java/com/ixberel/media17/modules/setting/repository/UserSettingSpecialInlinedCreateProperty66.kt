/*
 * Backs a nullable String property with a text entry in the repository's mmkv store, under the
 * repository prefix followed by the given key. A missing entry gives defaultValue, which may
 * itself be null, so an unset property can read as null. getValue returns the stored text
 * unchanged, because the String check is the first of its type checks to hold. setValue writes a
 * non-null value as its own text and passes a null value to putString. Read errors are ignored and
 * write errors are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Because defaultValue is nullable, a property with no stored entry reads as null unless a
 * non-null default is passed in.
 */
class UserSettingSpecialInlinedCreateProperty66(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: String?) : ReadWriteProperty<Any?, String?> {
    /**
     * Every property bound to one delegate instance maps to the same entry: repository.prefix +
     * key, e.g. "u1_" + "nick" gives "u1_nick".
     */
    private fun getKey(property: KProperty<*>): String {
        return repository.prefix + key
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        val key = getKey(property)
        var result: String? = defaultValue
        // No entry returns null here, so result keeps defaultValue.
        val jsonString = repository.mmkv.getString(key, null)
        if (jsonString != null) {
            try {
                // Stored values are strings; convert back according to the property's type
                when {
                    // The Int check fails for String, so evaluation moves on to the String check,
                    // which matches and assigns the stored text unchanged.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> result = jsonString.toInt() as String?
                    String::class.java.isAssignableFrom(String::class.java) -> result = jsonString as String?
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> result = when (jsonString) {
                        "0" -> false as String?
                        "1" -> true as String?
                        else -> jsonString.toBoolean() as String?
                    }
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) -> result = jsonString.toFloat() as String?
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) -> result = jsonString.toLong() as String?
                    else -> {
                        val tmp: String? = repository.gson.fromJson(jsonString, object : TypeToken<String?>() {}.type)
                        if (tmp == null) return result
                        result = tmp
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Holds defaultValue if the entry was missing or the conversion threw, otherwise the
        // stored text.
        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        val key = getKey(property)
        // A null value is passed straight to putString under the computed key, with no conversion.
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // The String check is the one that holds, so non-null values are stored as
                    // their own text instead of being encoded with Gson.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(String::class.java) ||
                            String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            String::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Failures are logged through LogDog and never rethrown, so the caller is not told
                // that the write failed.
                LogDog.logThrowable(e)
            }
        }
    }
}
