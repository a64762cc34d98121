/*
 * Backs a delegated property with a boolean setting stored as text in repository.mmkv under
 * repository.prefix plus key. getValue reads that string and turns it into a Boolean, returning
 * defaultValue when nothing is stored or parsing throws. setValue writes value.toString(), or
 * hands null straight to putString. Both methods build the same full key, so a value written by
 * one is what the other reads.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingBooleanDelegate82(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue
        // A null here means nothing is stored for the key, so parsing is skipped and defaultValue
        // is returned.
        val str: String? = repository.mmkv.getString(repository.prefix + key, null)
        if (str != null) {
            try {
                // Parse the stored string according to the setting's type, JSON for anything else
                value = when {
                    // These class tests have fixed results. Only the Boolean-to-Boolean test is
                    // true, so the Boolean branch below is the one taken.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        str.toInt()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        str
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        // For example, "1" gives true, "0" gives false, "TRUE" gives true through
                        // toBoolean, and other text such as "yes" gives false, so this branch does
                        // not throw.
                        when (str) {
                            "0" -> false
                            "1" -> true
                            else -> { str.toBoolean() }
                        }
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        str.toFloat()
                    }
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        str.toLong()
                    }
                    else -> {
                        repository.gson.fromJson(str, object : TypeToken<Boolean>() {}.type) ?: return value
                    }
                }
            } catch (ignore: Exception) {}
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val mmkvKey: String = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(mmkvKey, null)
        } else {
            try {
                // The Boolean test here is true, so every non-null value is stored as its text.
                // For example, true becomes "true", which getValue reads back as true.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(mmkvKey, value.toString())
                } else {
                    repository.mmkv.putString(mmkvKey, this.repository.gson.toJson(value))
                }
            } catch (exception: Exception) {
                // A thrown Exception is logged and not passed on, so the assignment itself returns
                // normally.
                LogDog.instance.logThrowable(exception)
            }
        }
    }
}
