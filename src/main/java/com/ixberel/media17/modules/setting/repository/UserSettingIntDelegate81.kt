/*
 * Backs a delegated Int setting kept as a string in repository.mmkv, with the full key formed from
 * repository.prefix and key in both getValue and setValue. A read fetches the text and parses it
 * as an Int. A missing entry, or text that is not a valid Int, leaves defaultValue as the result.
 * A write stores value.toString(), or passes null directly to putString.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingIntDelegate81(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        // For example, with prefix "a_" and key "n", the entry read is "a_n". If there is no such
        // entry the result is null, and the default is kept.
        val str = repository.mmkv.getString(repository.prefix + key, null)
        if (str != null) {
            // Only the first test in this chain, Int against Int, is true, so the text always goes
            // through toInt. "42" yields 42, while "4.2" throws and the empty catch leaves
            // defaultValue in place.
            try {
                // Parse the stored string according to the setting's type, JSON for anything else
                value = if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) str.toInt()
                        else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) str
                        else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                            when (str) {
                                "0" -> false
                                "1" -> true
                                else -> { str.toBoolean() }
                            }
                        }
                        else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) str.toFloat()
                        else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) str.toLong()
                        else {
                            repository.gson.fromJson(str, object : TypeToken<Int>() {}.type) ?: return value
                        }
            } catch (ignore: Exception) {}
        }
        // This holds defaultValue whenever the lookup was null or toInt threw, because the empty
        // catch keeps the initial value.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val mmkvKey: String = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(mmkvKey, null)
        } else {
            try {
                // The first test is true, so every non-null value is saved as its toString text;
                // for example, 7 is saved as "7".
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(mmkvKey, value.toString())
                } else {
                    repository.mmkv.putString(mmkvKey, this.repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors while writing are only logged.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
