/*
 * Stores a Long delegated property as decimal text in the repository's mmkv store, keyed by the
 * repository prefix plus the key. Getting parses the text with toLong and returns the default when
 * the entry is absent or unparsable. Setting writes the decimal text back. Reads and writes always
 * hit the store, and nothing is kept in the instance.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingLongProperty339(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        var value = defaultValue

        val keyName = repository.prefix + key
        val str: String? = repository.mmkv.getString(keyName, null)
        if (str != null) {
            try {
                // The subject is Long::class.java, so the Long branch is the one evaluated. The
                // empty catch means any parse failure quietly yields the default.
                value = when (Long::class.java) {
                    Int::class.java -> str.toInt() as Long
                    String::class.java -> str as Long
                    Boolean::class.java -> {
                        val bln = when (str) {
                            "0" -> false
                            "1" -> true
                            else -> str.toBoolean()
                        }
                        bln as Long
                    }
                    Float::class.java -> str.toFloat() as Long
                    // For example, "100" gives 100, while " 100" with a leading space or "1e3"
                    // throws and therefore returns the default.
                    Long::class.java -> str.toLong()

                    else -> {
                        val typeToken = object : TypeToken<Long>() {}

                        repository.gson.fromJson(str, typeToken.type)
                            ?: defaultValue
                    }
                }
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        val keyName = repository.prefix + key
        try {
            // The Long branch applies and stores the decimal string, e.g. 0 as "0". A thrown
            // exception goes to LogDog instead of the caller.
            when (Long::class.java) {
                Int::class.java, String::class.java, Boolean::class.java, Float::class.java, Long::class.java ->
                    repository.mmkv.putString(keyName, value.toString())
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
