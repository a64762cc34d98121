/*
 * Keeps a list of strings as one string entry in the repository's mmkv store and exposes it as a
 * Kotlin delegated property. Reading parses the stored text back into a list through the
 * repository's gson and falls back to the default list when the entry is missing or unparsable.
 * Writing serializes the list with the same gson. Both accessors build the same key, so a value
 * written by setValue is what getValue reads back.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty208(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: ArrayList<String>
) : ReadWriteProperty<Any?, ArrayList<String>> {

    /**
     * Returns the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): ArrayList<String> {
        return this.repository.run {
            val defaultValue = this@UserSettingProperty208.defaultValue
            val kClass = ArrayList::class.java
            // The key is the repository prefix followed directly by this key with no separator,
            // e.g. prefix "u_" and key "tags" give "u_tags".
            val value = mmkv.getString("${prefix}${this@UserSettingProperty208.key}", null)
            // A missing entry returns the default list object passed to the constructor itself,
            // not a copy.
            if (value == null) {
                defaultValue as ArrayList<String>
            } else {
                try {
                    // ArrayList is not a supertype of Int, String, Boolean, Float or Long, so
                    // every check above fails and parsing always reaches the gson branch.
                    when {
                        kClass.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as ArrayList<String>

                        kClass.isAssignableFrom(String::class.java) -> value as ArrayList<String>

                        kClass.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                            "0" -> false as ArrayList<String>
                            "1" -> true as ArrayList<String>
                            else -> value.toBoolean() as ArrayList<String>
                        }

                        kClass.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as ArrayList<String>

                        kClass.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as ArrayList<String>
                        else -> gson.fromJson<ArrayList<String>>(
                            value, object : TypeToken<ArrayList<String>>() {}.type
                        ) ?: defaultValue
                    }
                } catch (e: Exception) {
                    // A parse failure, such as malformed JSON, yields the default instead of
                    // throwing.
                    defaultValue
                }
            }
        }
    }

    /**
     * Sets the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @param value the value to set.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ArrayList<String>) {
        this.repository.apply {
            val settingKey = "${prefix}${this@UserSettingProperty208.key}"
            if (value == null) {
                mmkv.putString(settingKey, null)
            } else {
                try {
                    // As with reading, none of these checks hold for ArrayList, so the list is
                    // written as JSON, e.g. ["a","b"].
                    when {
                        ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                                ArrayList::class.java.isAssignableFrom(String::class.java) ||
                                ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                                ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                                ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                            mmkv.putString(settingKey, value.toString())
                        else -> mmkv.putString(settingKey, gson.toJson(value))
                    }

                } catch (e: Exception) {
                    // On failure the error is only logged and whatever entry was stored before is
                    // left as it was.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }

}
