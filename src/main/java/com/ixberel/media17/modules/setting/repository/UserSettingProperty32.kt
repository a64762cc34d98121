/*
 * Persists one Int setting as text in the repository's MMKV store under repository.prefix + key,
 * served through a delegated property typed Any?. Writes and reads test Integer against each
 * candidate type in the same order. Integer is assignable from itself, so the first test settles
 * both sides: writes store toString text and reads parse it with toInt.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty32(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    /**
     * A missing entry gives defaultValue, and so does unparseable text. toInt throws
     * NumberFormatException for "12a", " 7" or "2147483648" (one past Int.MAX_VALUE), and the
     * catch below swallows it.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? =
        repository.mmkv.getString(repository.prefix + key, null)?.let { storedStr ->
            try {
                when {
                    // Example: stored "-5" yields -5, and leading zeros are accepted, so "007"
                    // yields 7.
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> storedStr.toInt()
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) -> storedStr as Int
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (storedStr) {
                        "0" -> false
                        "1" -> true
                        else -> storedStr.toBoolean()
                    } as Int
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> storedStr.toFloat() as Int
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> storedStr.toLong() as Int
                    else -> repository.gson.fromJson<Int>(storedStr, object : TypeToken<Int>() {}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                defaultValue
            }
        } ?: defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            // Null skips encoding and reaches putString as null.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(String::class.java)
                        || Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                        || Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        // Every non-null value is stored via toString, whatever its type, since
                        // the parameter is Any?; a Long 5L stores "5" and reads back as the Int 5.
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
