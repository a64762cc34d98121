/*
 * Backs a nullable Int property with a string entry in the repository's mmkv store, under
 * repository.prefix plus key. getValue returns defaultValue, which may itself be null, when
 * getString returns null or parsing throws. Otherwise it returns the parsed Int. setValue writes
 * value.toString() for a non-null value and hands null straight to putString.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingSpecialInlinedCreateProperty65(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int?
) : ReadWriteProperty<Any?, Int?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // A null from getString, such as for an entry that was never written, returns defaultValue
        // without entering the try.
        val stringValue = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        return try {
            // Only the Int-from-Int check holds, because boxed java.lang.Integer is unrelated to
            // the other classes, so the text is parsed with toInt: "15" gives 15.
            when {
                Int::class.javaObjectType.isAssignableFrom(String::class.java) -> stringValue as Int
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (stringValue) {
                    "0" -> false
                    "1" -> true
                    else -> stringValue.toBoolean()
                } as Int
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat() as Int
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong() as Int
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                else -> repository.gson.fromJson<Int>(stringValue, AppSettingSpecialInlinedCreateProperty65Token().type) ?: return defaultValue
            }
        } catch (ex: Exception) {
            // Text outside the Int range, such as "2147483648", or non-digit text makes toInt
            // throw, and the read yields defaultValue.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val key = repository.prefix + key
        when (value) {
            // Null skips conversion and goes to putString as null. Whenever getString later
            // returns null for this key, getValue gives defaultValue.
            null -> repository.mmkv.putString(key, null)
            else -> try {
                repository.mmkv.putString(
                    key,
                    when {
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> value.toString()
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value.toString()
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toString()
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toString()
                        else -> repository.gson.toJson(value)
                    }
                )
            } catch (e: Exception) {
                // Write failures are logged only, so the caller sees a normal assignment.
                LogDog.Companion.logThrowable(e)
            }
        }
    }
}
