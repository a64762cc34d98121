/*
 * Serves as a delegate that reads and writes an Int setting kept as a string in the repository's
 * mmkv. The getter converts the stored string with toInt when an entry exists, and the setter
 * stores the text form of the value. Text that toInt rejects, such as "12a", makes the getter
 * return the default, while a missing entry also yields the default.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that stores an Int setting as a string in mmkv under the repository prefix plus key.
 * Reads fall back to the local default.
 *
 * Setting delegate that keeps the value as a string under repository.prefix followed by key, and
 * reads it back as an Int.
 */
class IntSettingProperty3(private val repository: BaseSettingRepository, private val key: String, private val localDefaultValue: Any?) :
    ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The cast with as? Int means a default given as, say, 5L yields null instead of 5.
        var defaultValue: Int? = localDefaultValue as? Int
        val key2 = "${repository.prefix}$key"
        val string = repository.mmkv.getString(key2, null)
        string?.let {
            try {
                defaultValue =
                    when {
                        // Integer assignable from Integer is true, so every stored string is
                        // converted by toInt here.
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            // Only whole numbers in Int range parse. "-8" gives -8, but
                            // "2147483648" throws, and the exception is dropped, so the default is
                            // returned.
                            it.toInt()
                        }
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            it
                        }
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (it) {
                                "0" ->
                                    false

                                "1" ->
                                    true

                                else ->
                                    it.toBoolean()
                            }
                        }
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            it.toFloat()
                        }
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            it.toLong()
                        }
                        else -> {
                            repository.gson.fromJson<Int?>(it, IntSettingTypeToken3().type) ?: defaultValue
                        }
                    } as? Int
            } catch (e: Exception) {
            }
        }
        return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key2 = "${repository.prefix}$key"
        // A null value is handed to putString as null and conversion is skipped.
        if (value == null) {
            repository.mmkv.putString(key2, null)
            return
        }
        try {
            when {
                // The first check holds, so the gson branch is bypassed and the plain text of any
                // non-null value is written. A Float 3.0 would be stored as "3.0", which toInt
                // then rejects on reading.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                                Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                        -> repository.mmkv.putString(key2, value.toString())
                else -> repository.mmkv.putString(key2, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Exceptions from the write reach only LogDog.
            LogDog.instance.logThrowable(e)
        }
    }
}
