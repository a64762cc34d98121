/*
 * Property delegate that keeps an Int as text in the repository's mmkv store, under the entry name
 * repository.prefix followed by key. getValue reads the text and converts it with toInt, and uses
 * defaultValue both for a missing entry and for text that does not parse. setValue writes the
 * number's decimal text and passes any exception to LogDog instead of the caller.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntSettingDelegate2(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int,
) : ReadWriteProperty<Any?, Int> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        val fullKey = repository.prefix + key
        // With null as getString's default, an absent entry returns defaultValue directly and is
        // never parsed.
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        return try {
            // Matching on the boxed Int class selects the Int branch. For example, " 5" with a
            // leading space or "5L" make toInt throw, while "-5" parses to -5.
            when (Int::class.javaObjectType) {
                Int::class.javaObjectType -> value.toInt() as Int
                String::class.java -> value as Int
                Boolean::class.javaObjectType -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                } as Int
                Float::class.javaObjectType -> value.toFloat() as Int
                Long::class.javaObjectType -> value.toLong() as Int
                else -> repository.gson.fromJson<Int>(value, IntSettingToken2().type) ?: return defaultValue
            }
        } catch (e: Exception) {
            // Any parse failure ends here, with no logging and the stored text unchanged.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when (Int::class.javaObjectType) {
                    // The template gives plain decimal text, for example 1000 becomes "1000" with
                    // no grouping, which keeps it parseable by toInt.
                    Int::class.javaObjectType -> {
                        repository.mmkv.putString(fullKey, "$value")
                    }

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
                // The write's exception stops here, so the assignment returns normally to its
                // caller.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
