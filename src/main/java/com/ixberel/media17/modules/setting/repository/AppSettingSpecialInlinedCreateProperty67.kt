/*
 * Backs a nullable Long property with a string entry in the repository's mmkv store, named
 * repository.prefix plus key. Reads return the parsed Long, or defaultValue, possibly null, when
 * getString returns null or parsing throws. A non-null write stores value.toString(). A null write
 * passes null to putString, so null and a missing entry both read as defaultValue once getString
 * returns null.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingSpecialInlinedCreateProperty67(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long?
) : ReadWriteProperty<Any?, Long?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? {
        // Because this return sits before the try, a missing entry never reaches the parsing code.
        // Errors from getString propagate to the caller.
        val stringValue = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        return try {
            // Only the Long-from-Long check succeeds, because boxed java.lang.Long is not a
            // supertype of the other classes, so "1000" reads as 1000L.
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
                else -> repository.gson.fromJson<Long>(stringValue, AppSettingSpecialInlinedCreateProperty67Token().type) ?: return defaultValue
            }
        } catch (ex: Exception) {
            // toLong throws NumberFormatException on text such as "12a" or a value above
            // Long.MAX_VALUE, and that text reads as defaultValue.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        val key = repository.prefix + key
        when (value) {
            // No conversion happens for null. Whatever putString keeps for null decides what
            // getString returns next time.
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
                // The exception is logged and swallowed, so the property assignment itself never
                // throws.
                LogDog.Companion.logThrowable(e)
            }
        }
    }
}
