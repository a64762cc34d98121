/*
 * Connects a delegated property to a String setting stored in repository.mmkv under
 * repository.prefix plus key. Reading returns the stored text unchanged, or defaultValue if no
 * entry exists. Writing saves the text form of any non-null value, and hands null to putString
 * directly. Both directions compute the key identically, so what setValue writes is what getValue
 * returns.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingStringDelegate86(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        // This is null when the combined key has no stored text; the default then stands.
        val str = repository.mmkv.getString(repository.prefix + key, null)
        if (str != null) {
            // The Int test fails and String against String succeeds, so the chain yields str
            // itself. For example, "hello" comes back as "hello", with no parsing that could
            // throw.
            try {
                // Parse the stored string according to the setting's type, JSON for anything else
                value = if (String::class.java.isAssignableFrom(Int::class.javaObjectType)) str.toInt()
                        else if (String::class.java.isAssignableFrom(String::class.java)) str
                        else if (String::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                            when (str) {
                                "0" -> false
                                "1" -> true
                                else -> { str.toBoolean() }
                            }
                        }
                        else if (String::class.java.isAssignableFrom(Float::class.javaObjectType)) str.toFloat()
                        else if (String::class.java.isAssignableFrom(Long::class.javaObjectType)) str.toLong()
                        else {
                            repository.gson.fromJson(str, object : TypeToken<String>() {}.type) ?: return value
                        }
            } catch (ignore: Exception) {}
        }
        // This is the stored text when an entry existed, and defaultValue otherwise.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val mmkvKey: String = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(mmkvKey, null)
        } else {
            try {
                // String accepts String, so this condition is true and the Gson branch is not
                // taken. For example, false is saved as "false" and is later read back as that
                // text.
                if (String::class.java.isAssignableFrom(Int::class.javaObjectType)
                        || String::class.java.isAssignableFrom(String::class.java)
                        || String::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || String::class.java.isAssignableFrom(Float::class.javaObjectType)
                        || String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(mmkvKey, value.toString())
                } else {
                    repository.mmkv.putString(mmkvKey, this.repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // An Exception here is logged and not passed to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
