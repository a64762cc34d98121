/*
 * Backs a nullable String property with an entry in the repository's mmkv store, keyed by the
 * repository's prefix followed by keyName. The getter returns the stored text, or defaultValue
 * when the entry is missing or reading fails. The setter writes the text back under the same key.
 * mmkv, gson and prefix are reached through the repository via run.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty250(
    private val repository: BaseSettingRepository,
    private val keyName: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any?, String?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = repository.run {
        // run is inline, so this return exits getValue itself: a missing entry yields defaultValue
        // without any parsing.
        val json = mmkv.getString("$prefix$keyName", null) ?: return defaultValue
        try {
            when {
                // The first test to hold is String-from-String, so the stored text is returned
                // unchanged; for example, "abc" reads as "abc".
                String::class.java.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as String?
                String::class.java.isAssignableFrom(String::class.java) -> json as String?
                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                    "0" -> false as String?
                    "1" -> true as String?
                    else -> json.toBoolean() as String?
                }
                String::class.java.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as String?
                String::class.java.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as String?
                else -> gson.fromJson<String?>(json, object : TypeToken<String>() {}.type) ?: defaultValue
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        repository.run {
            if (value == null) {
                mmkv.putString("$prefix$keyName", null)
            } else {
                try {
                    when {
                        // This test holds through its String term, so the text is stored as is and
                        // reads back identically.
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(String::class.java) ||
                        String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        String::class.java.isAssignableFrom(Long::class.javaObjectType)
                        -> mmkv.putString("$prefix$keyName", value.toString())
                        else -> mmkv.putString("$prefix$keyName", gson.toJson(value))
                    }
                } catch (e: Exception) {
                    // A failed write is only logged, so assigning the property never throws.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
