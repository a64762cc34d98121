/*
 * Persists one setting as text in the repository's mmkv store and exposes it as a Kotlin property
 * delegate: reading the delegated property runs getValue, and assigning runs setValue. Both build
 * the key from the repository prefix plus suffix, and nothing is cached, so every access goes to
 * the store. Reads parse the text as an Int and fall back to defaultValue when no entry comes back
 * or parsing throws. Writes store the value's toString() text.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegation for generic mmkv
 */
class UserSettingSpecialCreateProperty43<T>(
    private val repository: BaseSettingRepository,
    private val suffix: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY", "USELESS_ELVIS")
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T {
        // Must match the key built in setValue; e.g. prefix "u7_" and suffix "mute" give
        // "u7_mute".
        val key = "${repository.prefix}$suffix"
        val rawData = repository.mmkv.getString(key, null)
        if (rawData == null) {
            return defaultValue as T
        } else {
            try {
                // This test compares Int with itself and so holds, meaning stored text is parsed
                // with toInt.
                return if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    // E.g. "42" gives 42, while "4.2", "" or "3000000000" (past Int range) throw
                    // NumberFormatException and land in the catch.
                    rawData.toInt() as T
                } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    rawData as T
                } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    if (rawData == "0") {
                        false as T
                    } else if (rawData == "1") {
                        true as T
                    } else {
                        rawData.toBoolean() as T
                    }
                } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    rawData.toFloat() as T
                } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    rawData.toLong() as T
                } else {
                    repository.gson.fromJson(
                        rawData,
                        UserSettingSpecialCreateProperty43Type().type
                    ) ?: defaultValue
                }
            } catch (exception: Exception) {
                // The stored text is not changed, so a bad entry yields the default on each read.
                return defaultValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val key = "${repository.prefix}$suffix"

        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                // The first test again holds, so any non-null value is written as toString() text,
                // e.g. 42 as "42", which getValue parses back.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(
                        key,
                        value.toString()
                    )
                } else {
                    repository.mmkv.putString(
                        key,
                        repository.gson.toJson(value)
                    )
                }
            } catch (e: Exception) {
                // Write failures are only logged; the assignment itself returns normally.
                LogDog.logThrowable(e)
            }
        }
    }
}
