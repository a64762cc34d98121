/*
 * Backs a String delegated property with text kept in the repository's mmkv store, under the
 * repository prefix joined to the key. Reads return the stored text unchanged, or the default only
 * when no string is stored. Writes save the text exactly as given, so any string round-trips.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingStringProperty34(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String
) : ReadWriteProperty<Any?, String> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        var value = defaultValue

        // For prefix "user_" and key "theme", the store key is "user_theme". getString with a null
        // default lets an absent entry be told apart from a stored one.
        val keyName = repository.prefix + key
        val str: String? = repository.mmkv.getString(keyName, null)
        if (str != null) {
            try {
                // With the subject fixed to String::class.java, only the String branch runs. It
                // returns the stored text itself, so the default is kept only when the read gives
                // null or the try throws.
                value = when (String::class.java) {
                    Int::class.java -> str.toInt() as String
                    String::class.java -> str as String
                    Boolean::class.java -> {
                        val bln = when (str) {
                            "0" -> false
                            "1" -> true
                            else -> str.toBoolean()
                        }
                        bln as String
                    }
                    Float::class.java -> str.toFloat() as String
                    Long::class.java -> str.toLong() as String

                    else -> {
                        val typeToken = object : TypeToken<String>() {}

                        repository.gson.fromJson(str, typeToken.type)
                            ?: defaultValue
                    }
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val keyName = repository.prefix + key
        try {
            // Only the String branch runs, and it stores value itself with no conversion. If the
            // store throws, the exception is logged through LogDog and not rethrown.
            when (String::class.java) {
                Int::class.java, String::class.java, Boolean::class.java, Float::class.java, Long::class.java ->
                    repository.mmkv.putString(keyName, value)
                else -> {
                    val json = repository.gson.toJson(value)
                    repository.mmkv.putString(keyName, json)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
