package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegates a Long setting to the repository's MMKV store. The value is kept as a decimal string
 * under the repository prefix followed by key.
 */
class UserSettingProperty207(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {

    /**
     * Returns the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        return this.repository.run {
            val defaultValue = this@UserSettingProperty207.defaultValue
            val kClass = Long::class.javaObjectType
            // Only a missing key yields null and so defaultValue. A stored empty string is not
            // missing and goes through parsing.
            val value = mmkv.getString("${prefix}${this@UserSettingProperty207.key}", null)
            if (value == null) {
                defaultValue as Long
            } else {
                try {
                    when {
                        kClass.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Long

                        kClass.isAssignableFrom(String::class.java) -> value as Long

                        kClass.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                            "0" -> false as Long
                            "1" -> true as Long
                            else -> value.toBoolean() as Long
                        }

                        kClass.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Long

                        // For Long this is the only branch that matches, so a read is a plain
                        // toLong parse: "42" gives 42L.
                        kClass.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Long
                        else -> gson.fromJson<Long>(
                            value, object : TypeToken<Long>() {}.type
                        ) ?: defaultValue
                    }
                } catch (e: Exception) {
                    // Non-numeric text, or a number outside the Long range such as
                    // "9223372036854775808", throws while parsing. The read then returns
                    // defaultValue instead of failing.
                    defaultValue
                }
            }
        }
    }

    /**
     * Sets the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @param value the value to set.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        this.repository.apply {
            val settingKey = "${prefix}${this@UserSettingProperty207.key}"
            if (value == null) {
                mmkv.putString(settingKey, null)
            } else {
                try {
                    when {
                        // Long is assignable from Long, so writes always take this branch. 42L is
                        // stored as "42", which the toLong read parses back.
                        Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                                Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                                Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                                Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                                Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                            mmkv.putString(settingKey, value.toString())
                        else -> mmkv.putString(settingKey, gson.toJson(value))
                    }

                } catch (e: Exception) {
                    // A failed write is logged and not rethrown, so the caller sees no error.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }

}
