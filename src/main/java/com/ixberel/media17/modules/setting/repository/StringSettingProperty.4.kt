package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps one text setting under the repository prefix plus key. Absent text reads
 * back as defaultValue.
 */
class StringSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?,
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // This must match the key built in setValue so reads see what was written.
        val key = "${repository.prefix}${key}"
        val string = repository.mmkv.getString(key, null)
        if (string != null) {
            try {
                // For a java.lang.String target, only the String test holds, so stored text is
                // returned unchanged.
                val value =
                    if (String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                        string.toInt()
                    } else if (String::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        // No parsing happens here, so an empty stored string comes back as ""
                        // rather than as defaultValue.
                        string
                    } else if (String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        if (string == "0") {
                            false
                        } else if (string == "1") {
                            true
                        } else string.toBoolean()
                    } else if (String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        string.toFloat()
                    } else if (String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        string.toLong()
                    } else {
                        repository.gson.fromJson<Any>(string, StringSettingTypeToken().type)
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
        // A null value goes to putString as null rather than as text.
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                // This holds for a String target, so any non-null value is stored as its toString.
                // For example, 5 is stored as "5" and read back as the string "5".
                if (
                    String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(key, value.toString())
                } else {
                    val string = repository.gson.toJson(value)
                    repository.mmkv.putString(key, string)
                }
            } catch (e: Exception) {
                // Write errors are only logged, never rethrown to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
