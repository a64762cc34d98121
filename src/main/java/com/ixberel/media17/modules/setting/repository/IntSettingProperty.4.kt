package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps one setting as text under the repository prefix plus key. Absent or
 * unparsable text reads back as defaultValue.
 */
class IntSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?,
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // This must build the same key string as setValue so both sides address one entry.
        val key = "${repository.prefix}${key}"
        val string = repository.mmkv.getString(key, null)
        if (string != null) {
            try {
                // For a java.lang.Integer target, the first test holds, so stored text is always
                // parsed with toInt.
                val value =
                    if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                        // "2147483648" (one past Int.MAX_VALUE) or "1.5" make toInt throw, so the
                        // read falls back to defaultValue.
                        string.toInt()
                    } else if (Int::class.javaObjectType.isAssignableFrom(String::class.java)) {
                        string
                    } else if (Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                        if (string == "0") {
                            false
                        } else if (string == "1") {
                            true
                        } else string.toBoolean()
                    } else if (Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                        string.toFloat()
                    } else if (Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                        string.toLong()
                    } else {
                        repository.gson.fromJson<Any>(string, IntSettingTypeToken().type)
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
                // This test holds for an Int target, so the value's toString is stored. For
                // example, 7 is stored as "7". Text of a non-Int value reads back as defaultValue.
                if (
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(key, value.toString())
                } else {
                    val string = repository.gson.toJson(value)
                    repository.mmkv.putString(key, string)
                }
            } catch (e: Exception) {
                // Write errors are logged and swallowed, so the caller is not told.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
