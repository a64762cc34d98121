/*
 * Property delegate that stores a nullable Int setting as text in repository.mmkv, under
 * repository.prefix followed by key. getValue starts from default and replaces it only when a
 * stored string parses. setValue writes the decimal text, or a null string when the value is null.
 * Both methods build the key the same way, so what one writes the other reads back.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntValueSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: Int?
) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        var value = default
        // With prefix "user_" and key "volume", the stored key is "user_volume".
        val finalKey = "${repository.prefix}$key"
        val rawValue = repository.mmkv.getString(finalKey, null)
        if (rawValue != null) {
            try {
                value =
                    when {
                        // Integer is assignable from itself, so this first branch is always taken
                        // and "42" becomes 42.
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> rawValue.toInt()
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> rawValue
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (rawValue) {
                                "0" -> false
                                "1" -> true
                                else -> rawValue.toBoolean()
                            }
                        }
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> rawValue.toFloat()
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> rawValue.toLong()
                        else -> repository.gson.fromJson<Int>(rawValue, IntValueTypeToken().type) ?: return value
                    } as Int
            } catch (e: Exception) {
            }
        }
        // Non-numeric text such as "abc" throws inside the try; the exception is swallowed and
        // default stays in place.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val finalKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                // The first check is always true, so every non-null value is stored through
                // toString, e.g. 42 as "42", which is the form getValue parses.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(finalKey, value.toString())
                } else {
                    repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
