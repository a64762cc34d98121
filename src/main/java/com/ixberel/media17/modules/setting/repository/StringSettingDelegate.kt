/*
 * Property delegate that keeps a String in the repository's mmkv store under the entry name
 * repository.prefix followed by key. getValue returns the stored text as it is, and gives
 * defaultValue only when no entry exists or a conversion throws. setValue writes the text back
 * through a string template and logs any failure instead of throwing it to the assigning code.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringSettingDelegate(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String,
) : ReadWriteProperty<Any?, String> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        val fullKey = repository.prefix + key
        // Only a null from getString, meaning no entry, triggers defaultValue, so stored text of
        // any content, an empty one included, is returned as it is.
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        return try {
            // The subject is String's class, so the String branch matches and returns the stored
            // text itself. For example, "abc" reads back as "abc".
            when (String::class.java) {
                Int::class.javaObjectType -> value.toInt() as String
                String::class.java -> value as String
                Boolean::class.javaObjectType -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                } as String
                Float::class.javaObjectType -> value.toFloat() as String
                Long::class.javaObjectType -> value.toLong() as String
                else -> repository.gson.fromJson<String>(value, StringSettingToken().type) ?: return defaultValue
            }
        } catch (e: Exception) {
            // Returns defaultValue without logging when the chosen branch throws.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when (String::class.java) {
                    Int::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    // The template of a String is the same text, so "abc" is stored as "abc" and
                    // reads back unchanged.
                    String::class.java -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    Boolean::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    Float::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    Long::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

                    else -> {
                        repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // Swallowed after logging, so assigning the property never throws from the write.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
