/*
 * Acts as a read/write delegate for a Boolean setting held as text in the repository's mmkv, under
 * the entry name repository.prefix plus key. The getter reads that text and converts it with the
 * Boolean rules, and the setter writes the text of the given value. Because the setter writes
 * toString text and the getter accepts "true", "false", "0" and "1", values written here read back
 * unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that stores a Boolean setting as a string in mmkv under the repository prefix plus key.
 * Reads fall back to the local default.
 *
 * Boolean setting delegate over MMKV text; only a missing entry falls back to defaultValue.
 */
class BooleanSettingProperty28(private val repository: BaseSettingRepository, private val key: String, private val localDefaultValue: Any?) :
    ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The result variable starts from the default cast with as? Boolean. A default of any
        // other type gives null when the entry is missing.
        var defaultValue: Boolean? = localDefaultValue as? Boolean
        val key2 = "${repository.prefix}$key"
        val string = repository.mmkv.getString(key2, null)
        string?.let {
            try {
                defaultValue =
                    when {
                        // None of the Int, String, Float or Long checks pass for
                        // java.lang.Boolean. Only the Boolean one at the third position does, so
                        // conversion happens there.
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            it.toInt()
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            it
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            // "1" reads as true and "0" reads as false. Anything else follows
                            // toBoolean, so "TRUE" is true but "2" or "yes" is false. A stored but
                            // unrecognised entry never falls back to the default.
                            when (it) {
                                "0" ->
                                    false

                                "1" ->
                                    true

                                else ->
                                    it.toBoolean()
                            }
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            it.toFloat()
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            it.toLong()
                        }
                        else -> {
                            repository.gson.fromJson<Boolean?>(it, BooleanSettingTypeToken28().type) ?: defaultValue
                        }
                    } as? Boolean
            } catch (e: Exception) {
            }
        }
        return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key2 = "${repository.prefix}$key"
        // For null, putString receives a null string and the method ends without touching gson.
        if (value == null) {
            repository.mmkv.putString(key2, null)
            return
        }
        try {
            when {
                // Boolean assignable from Boolean makes this test pass for every non-null value,
                // so each one, whatever its type, is written as its toString text.
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                        -> repository.mmkv.putString(key2, value.toString())
                else -> repository.mmkv.putString(key2, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // A failed write is logged through LogDog and not rethrown, so the caller sees no
            // error.
            LogDog.instance.logThrowable(e)
        }
    }
}
