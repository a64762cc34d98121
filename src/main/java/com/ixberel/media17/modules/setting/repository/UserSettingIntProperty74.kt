/*
 * Backs a delegated property with an Int kept as a decimal string in the repository's MMKV store,
 * under the repository prefix followed by the key. setValue stores value.toString() and getValue
 * parses the stored text back with Integer.parseInt. getValue returns defaultValue when no entry
 * exists or when parsing throws. A null assignment is passed to putString as null without
 * conversion. The shared key scheme is the only state linking the two methods.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingIntProperty74(private val repository: BaseSettingRepository, private val key: String,
                               val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Captures Int as a runtime type for the Gson branch of getValue.
     */
    class IntTypeToken : TypeToken<Int>()

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        /**
         * Kept when the entry is missing or its text cannot be parsed.
         */
        var value = defaultValue
        val newKey = "${repository.prefix}$key"
        val json = repository.mmkv.getString(newKey, null)
        if (json != null) {
            try {
                // Values are stored as strings and parsed back into the property's type
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // "42" parses to 42, while "4.5", "abc" or a number beyond Int range throws
                    // NumberFormatException, which the catch turns into defaultValue.
                    value = Integer.parseInt(json)
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    value = json
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value = if (json == "0")
                        false
                    else if (json == "1")
                        true
                    else
                        json.toBoolean()
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    value = json.toFloat()
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    value = json.toLong()
                } else {
                    value = repository.gson.fromJson<Int>(json, IntTypeToken().type)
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
                // The first check already holds, so any non-null value is written with toString;
                // 42 is stored as "42", which the first branch of getValue parses back.
                if (
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(newKey, value.toString())
                } else {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(newKey, json)
                }
            } catch (e: Exception) {
                // Write failures are logged and not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }

}
