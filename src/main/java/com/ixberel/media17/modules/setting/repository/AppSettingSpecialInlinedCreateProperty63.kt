/*
 * Keeps a non-null Long property as text in the repository's mmkv store, under repository.prefix
 * plus key. getValue parses the text back and returns defaultValue when the entry is missing or
 * cannot be parsed. setValue writes value.toString(). Both methods build the same prefixed key, so
 * a value that was written is read back unchanged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingSpecialInlinedCreateProperty63(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        // The lookup sits outside the try, so a null from getString returns defaultValue directly.
        // Exceptions thrown by the store itself still reach the caller.
        val stringValue = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        return try {
            // Only the Long-from-Long check is true, because boxed java.lang.Long is not a
            // supertype of the other classes, so the text goes through toLong: "42" gives 42L.
            when {
                Long::class.javaObjectType.isAssignableFrom(String::class.java) -> stringValue as Long
                Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (stringValue) {
                    "0" -> false
                    "1" -> true
                    else -> stringValue.toBoolean()
                } as Long
                Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat() as Long
                Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt() as Long
                else -> repository.gson.fromJson<Long>(stringValue, LongTypeToken().type) ?: return defaultValue
            }
        } catch (ex: Exception) {
            // Text such as "abc" or "9223372036854775808" makes toLong throw
            // NumberFormatException, and the read ends here with defaultValue.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        val key = repository.prefix + key
        when (value) {
            null -> repository.mmkv.putString(key, null)
            else -> try {
                repository.mmkv.putString(
                    key,
                    when {
                        Long::class.javaObjectType.isAssignableFrom(String::class.java) -> value.toString()
                        Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value.toString()
                        Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toString()
                        Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                        Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toString()
                        else -> repository.gson.toJson(value)
                    }
                )
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so callers are not told that a write
                // failed.
                LogDog.Companion.logThrowable(e)
            }
        }
    }
}
