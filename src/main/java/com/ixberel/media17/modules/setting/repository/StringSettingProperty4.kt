/*
 * Property delegate over repository.mmkv that writes a setting's toString() text under
 * repository.prefix + name and reads that text back as a String.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting delegate whose stored text under repository.prefix + name is returned verbatim.
 *
 * Stores the value as a string under the repository prefix; falls back to [default] when nothing is stored or it cannot be parsed.
 */
class StringSettingProperty4(
    val repository: BaseSettingRepository,
    val name: String,
    val defaultValue: Any?
) :
    ReadWriteProperty<Any?, Any?> {
    /**
     * The stored text wins whenever getString returns non-null; for example, a stored "true" comes
     * back as the String "true", not the Boolean true.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value = defaultValue
        val key = repository.prefix + name
        val valueStr = repository.mmkv.getString(key, null)
        if (valueStr != null) {
            try {
                // String is not assignable from Integer, so the first branch is skipped. String
                // tested against String matches and returns valueStr at once, so the later
                // conversions and the Gson parse with StringTypeToken4 are never reached.
                value = when {
                    String::class.java.isAssignableFrom(java.lang.Integer::class.java) -> valueStr.toInt()
                    String::class.java.isAssignableFrom(java.lang.String::class.java) -> return valueStr
                    String::class.java.isAssignableFrom(java.lang.Boolean::class.java) -> {
                        when (valueStr) {
                            "1" -> true
                            "0" -> false
                            else -> valueStr.toBoolean()
                        }
                    }
                    String::class.java.isAssignableFrom(java.lang.Float::class.java) -> valueStr.toFloat()
                    String::class.java.isAssignableFrom(java.lang.Long::class.java) -> valueStr.toLong()
                    else -> repository.gson.fromJson<Any?>(
                        valueStr,
                        StringTypeToken4().type
                    ) ?: return defaultValue
                }

            } catch (e: Exception) {
                // unparsable stored value: keep the default
            }

        }
        // This is reached with defaultValue only when no text is stored under the key.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = repository.prefix + name
        // A null setting is forwarded to putString as null instead of as the text "null".
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                // The String-to-String test makes this condition true on every call, so the
                // toString branch always runs; for 3.5f the stored text is "3.5".
                when {
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) or String::class.java.isAssignableFrom(
                        String::class.java
                    ) or String::class.java.isAssignableFrom(Boolean::class.javaObjectType) or String::class.java.isAssignableFrom(
                        Float::class.javaObjectType
                    ) or String::class.java.isAssignableFrom(Long::class.javaObjectType)
                    -> {
                        repository.mmkv.putString(key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(key, repository.gson.toJson(value))
                    }
                }

            } catch (e: Exception) {
                // Failures are logged through LogDog and swallowed, so assigning the property
                // never throws from here.
                LogDog.e(e)
            }

        }
    }
}
