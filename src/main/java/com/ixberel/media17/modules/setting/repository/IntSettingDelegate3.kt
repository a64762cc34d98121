/*
 * Delegates a nullable Int property to a text entry in the repository's mmkv store, keyed by
 * repository.prefix plus key. A read returns defaultValue, which may itself be null, when no text
 * is stored or it fails to parse as an Int. A write stores a non-null number as decimal text and
 * hands null to the store unformatted, logging failures from the formatted path.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntSettingDelegate3(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int?,
) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        val fullKey = repository.prefix + key
        // When defaultValue is null, a missing entry reads back as null rather than a number.
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        return try {
            // The Int branch matches the boxed Int subject. "12" gives 12, and "" or "12.0" make
            // toInt throw, so the catch returns defaultValue.
            when (Int::class.javaObjectType) {
                Int::class.javaObjectType -> value.toInt() as Int?
                String::class.java -> value as Int?
                Boolean::class.javaObjectType -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                } as Int?
                Float::class.javaObjectType -> value.toFloat() as Int?
                Long::class.javaObjectType -> value.toLong() as Int?
                else -> repository.gson.fromJson<Int>(value, IntSettingToken3().type) ?: return defaultValue
            }
        } catch (e: Exception) {
            // Reached for unparsable text, without logging.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            // This call sits outside the try, so an exception here reaches the caller instead of
            // being logged.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when (Int::class.javaObjectType) {
                    // 12 is stored as "12", which the Int branch of getValue reads back as 12.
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
                // Only failures from the non-null path are logged here and swallowed.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
