/*
 * Backs a delegated property with a String stored in the repository's MMKV store, under the
 * repository prefix followed by the key. The setter writes the toString form of any non-null
 * value, and the getter returns the stored text as it is. The getter falls back to defaultValue
 * when the entry is missing. Null is passed to putString unchanged. Both accessors derive the same
 * key, so each read sees the text the latest write left there.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingStringProperty71(private val repository: BaseSettingRepository, private val key: String,
                                  val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Captures String as a runtime type for the Gson branch of getValue.
     */
    class StringTypeToken : TypeToken<String>()

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        /**
         * Used as the result when the store holds nothing under the key.
         */
        var value = defaultValue
        val newKey = "${repository.prefix}$key"
        val json = repository.mmkv.getString(newKey, null)
        if (json != null) {
            try {
                // Values are stored as strings and parsed back into the property's type
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    value = Integer.parseInt(json)
                } else if (String::class.java.isAssignableFrom(String::class.java)) {
                    value = json
                } else if (String::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value = if (json == "0")
                        false
                    else if (json == "1")
                        true
                    else
                        json.toBoolean()
                } else if (String::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    value = json.toFloat()
                } else if (String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    value = json.toLong()
                } else {
                    value = repository.gson.fromJson<String>(json, StringTypeToken().type)
                    if (value == null) value = defaultValue
                }
            } catch (e: Exception) {
                value = defaultValue
            }
        }

        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val newKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(newKey, null)
        } else {
            try {
                // The String check succeeds, so a non-null value is always written as toString
                // text; a Boolean true is stored as "true" and read back as that String.
                if (
                    String::class.java.isAssignableFrom(Int::class.javaObjectType)
                    || String::class.java.isAssignableFrom(String::class.java)
                    || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                    || String::class.java.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(newKey, value.toString())
                } else {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(newKey, json)
                }
            } catch (e: Exception) {
                // Logged and not rethrown, so the assignment itself completes without an
                // exception.
                LogDog.instance.logThrowable(e)
            }
        }
    }

}
