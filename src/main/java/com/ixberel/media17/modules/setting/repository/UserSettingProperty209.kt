package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegates a Boolean setting to the repository's MMKV store. The value is kept as text under the
 * repository prefix followed by key.
 */
class UserSettingProperty209(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {

    /**
     * Returns the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return this.repository.run {
            val defaultValue = this@UserSettingProperty209.defaultValue
            val kClass = Boolean::class.javaObjectType
            val value = mmkv.getString("${prefix}${this@UserSettingProperty209.key}", null)
            // Only a missing key yields defaultValue. Any stored text, even an empty string, goes
            // through the Boolean branch.
            if (value == null) {
                defaultValue as Boolean
            } else {
                try {
                    when {
                        kClass.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as Boolean

                        kClass.isAssignableFrom(String::class.java) -> value as Boolean

                        // For Boolean this is the only branch that matches, and "0" and "1" read
                        // as false and true. Other text goes to toBoolean, which is true only for
                        // "true" in any letter case. Text such as "yes" or "2" therefore reads as
                        // false rather than defaultValue, since it never throws.
                        kClass.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                            "0" -> false
                            "1" -> true
                            else -> value.toBoolean()
                        }

                        kClass.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as Boolean

                        kClass.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as Boolean
                        else -> gson.fromJson<Boolean>(
                            value, object : TypeToken<Boolean>() {}.type
                        ) ?: defaultValue
                    }
                } catch (e: Exception) {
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
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        this.repository.apply {
            val settingKey = "${prefix}${this@UserSettingProperty209.key}"
            if (value == null) {
                mmkv.putString(settingKey, null)
            } else {
                try {
                    when {
                        // Boolean is assignable from Boolean, so writes always store "true" or
                        // "false". Both read back through toBoolean.
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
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
