package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegates a String setting to the repository's MMKV store under the repository prefix followed
 * by key. The text is stored as given, with no JSON quoting.
 */
class UserSettingProperty21(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: String
) : ReadWriteProperty<Any?, String> {

    /**
     * Returns the value of the property for the given object.
     *
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return this.repository.run {
            val defaultValue = this@UserSettingProperty21.defaultValue
            val kClass = String::class.java
            // Only a missing key yields defaultValue. A stored empty string comes back as the
            // empty string.
            val value = mmkv.getString("${prefix}${this@UserSettingProperty21.key}", null)
            if (value == null) {
                defaultValue as String
            } else {
                try {
                    when {
                        kClass.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as String

                        // This is the first branch that matches for String, since String is not a
                        // supertype of Integer. The stored text is returned unchanged.
                        kClass.isAssignableFrom(String::class.java) -> value as String

                        kClass.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                            "0" -> false as String
                            "1" -> true as String
                            else -> value.toBoolean() as String
                        }

                        kClass.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as String

                        kClass.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as String
                        else -> gson.fromJson<String>(
                            value, object : TypeToken<String>() {}.type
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
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        this.repository.apply {
            val settingKey = "${prefix}${this@UserSettingProperty21.key}"
            if (value == null) {
                mmkv.putString(settingKey, null)
            } else {
                try {
                    when {
                        // String is assignable from String, so writes always store the raw text.
                        // The Gson branch is never reached for this type.
                        String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                                String::class.java.isAssignableFrom(String::class.java) ||
                                String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                                String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                                String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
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
