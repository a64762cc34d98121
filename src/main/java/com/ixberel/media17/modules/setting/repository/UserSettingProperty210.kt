package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegates an Int setting to the repository's MMKV store. The value is kept as a decimal string
 * under the repository prefix followed by key.
 */
class UserSettingProperty210(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {

    /**
     * Returns the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return this.repository.run {
            val defaultValue = this@UserSettingProperty210.defaultValue
            val kClass = Int::class.javaObjectType
            val value = mmkv.getString("${prefix}${this@UserSettingProperty210.key}", null)
            // Only a missing key yields defaultValue here. An empty stored string fails toInt and
            // falls back in the catch.
            if (value == null) {
                defaultValue
            } else {
                try {
                    when {
                        // For Int the first branch already matches, so "42" reads as 42.
                        kClass.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()

                        kClass.isAssignableFrom(String::class.java) -> value as Int

                        kClass.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                            "0" -> false as Int
                            "1" -> true as Int
                            else -> value.toBoolean() as Int
                        }

                        kClass.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Int

                        kClass.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Int
                        else -> gson.fromJson<Int>(
                            value, object : TypeToken<Int>() {}.type
                        ) ?: defaultValue
                    }
                } catch (e: Exception) {
                    // Text such as "1.5", "abc" or "3000000000", which is beyond the Int range,
                    // throws in toInt. The read then returns defaultValue.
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
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        this.repository.apply {
            val settingKey = "${prefix}${this@UserSettingProperty210.key}"
            if (value == null) {
                mmkv.putString(settingKey, null)
            } else {
                try {
                    when {
                        // The first check holds, so writes store value.toString(): 42 becomes
                        // "42".
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                                Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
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
