/*
 * Delegates a nullable Int property to repository.mmkv, storing it as text under repository.prefix
 * plus key. getValue turns the stored text back into an Int and falls back to defaultValue when
 * the text is absent or fails to parse. setValue writes the Int's toString form, logging errors
 * rather than propagating them. Both sides must compose the key the same way.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty310(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Int?) : ReadWriteProperty<Any?, Int?> {

    /**
     * returnValue starts as defaultValue and is replaced only when parsing succeeds, so every
     * failure path returns the default.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        var returnValue = defaultValue
        val value = repository.mmkv.getString(repository.prefix + key, null)

        if (value == null) {
            return returnValue
        }

        // The stored string is parsed according to the property's declared type
        try {
            returnValue = when {
                // Integer is always assignable from Integer, so parsing happens here with toInt;
                // "-7" gives -7, while "" throws and leaves the default.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    value.toInt()
                }
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                    value as Int?
                }
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        value == "0" -> {
                            false
                        }
                        value == "1" -> {
                            true
                        }
                        else -> {
                            value.toBoolean()
                        }
                    }
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    value.toFloat()
                }
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    value.toLong()
                }
                else -> {
                    repository.gson.fromJson<Int>(value, object : TypeToken<Int>() {}.type) ?: return returnValue
                }
            } as Int?
        } catch (e: Exception) {
            // Unparsable values fall back to the default
        }

        return returnValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        // Clearing to null passes null to putString; the getter maps a null read to defaultValue.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // True for Int, so the value is saved as decimal text, e.g. 0 becomes "0", which
                // toInt can read.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(String::class.java) || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors from the write are logged and swallowed; nothing is rethrown.
                LogDog.logThrowable(e)
            }
        }
    }
}
