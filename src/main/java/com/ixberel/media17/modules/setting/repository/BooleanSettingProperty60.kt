/*
 * Delegate that persists a boolean setting as a string in repository.mmkv, under an entry name
 * made of repository.prefix plus key. Reads turn the stored text back into a Boolean, and give
 * defaultValue when nothing is stored or parsing throws. Writes store the value's text and send
 * any exception to LogDog rather than to the caller.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanSettingProperty60(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?,
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val key = "${repository.prefix}${key}"
        // The null default lets an absent entry go straight to defaultValue without reaching the
        // parsing below.
        val string = repository.mmkv.getString(key, null)
        if (string != null) {
            try {
                // Among the checked classes, java.lang.Boolean is assignable only from itself, so
                // the Boolean branch runs. "1" reads as true and "0" as false. Other text is true
                // only when it equals "true" ignoring case, so "False" or an empty string read as
                // false rather than as defaultValue.
                val value =
                    if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                        string.toInt()
                    } else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        string
                    } else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        if (string == "0") {
                            false
                        } else if (string == "1") {
                            true
                        } else string.toBoolean()
                    } else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        string.toFloat()
                    } else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        string.toLong()
                    } else {
                        repository.gson.fromJson<Any>(string, BooleanSettingTypeToken60().type)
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
        // Same combined entry name as getValue; for example, prefix "a_" and key "b" give "a_b".
        val key = "${repository.prefix}${key}"
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                // The Boolean clause makes this condition hold, so a non-null value is written as
                // value.toString(); false becomes "false", which getValue parses back to false.
                if (
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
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
