/*
 * Maps a long setting onto a string entry in repository.mmkv whose name is repository.prefix
 * followed by key. setValue writes the value's text and getValue parses it back with toLong. Both
 * build the same combined entry name, so they address one entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps one setting as text in the repository's mmkv store under prefix plus key. A
 * missing or unparsable entry reads back as defaultValue.
 *
 * Delegate that keeps a long setting in repository.mmkv as decimal text; read and write errors
 * stay inside the delegate.
 */
class LongSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?,
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The template reads the constructor field key, because the local being declared is not
        // yet in scope.
        val key = "${repository.prefix}${key}"
        val string = repository.mmkv.getString(key, null)
        if (string != null) {
            try {
                // Among the checked classes, java.lang.Long is assignable only from itself, so the
                // Long branch parses the text. "42" gives 42L, while "12.5", an empty string or
                // "9223372036854775808", which exceeds Long.MAX_VALUE, throw NumberFormatException
                // and fall to the catch below.
                val value =
                    if (Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                        string.toInt()
                    } else if (Long::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        string
                    } else if (Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        if (string == "0") {
                            false
                        } else if (string == "1") {
                            true
                        } else string.toBoolean()
                    } else if (Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        string.toFloat()
                    } else if (Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        string.toLong()
                    } else {
                        repository.gson.fromJson<Any>(string, LongTypeToken().type)
                            ?: return defaultValue
                    }
                return value
            } catch (e: Exception) {
                return defaultValue
            }
        } else {
            return defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key = "${repository.prefix}${key}"
        if (value == null) {
            // Null is not converted to text; putString receives null directly.
            repository.mmkv.putString(key, null)
        } else {
            try {
                // The Long clause makes this true for any non-null value, so toString is stored
                // and 42L becomes "42". A Float 1.5 would be stored as "1.5" and later read back
                // as defaultValue, because toLong rejects it.
                if (
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(key, value.toString())
                } else {
                    val string = repository.gson.toJson(value)
                    repository.mmkv.putString(key, string)
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
