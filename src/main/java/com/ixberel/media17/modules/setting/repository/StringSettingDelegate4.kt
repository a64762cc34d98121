/*
 * Connects a delegated property to one string entry in the repository's MMKV store under
 * repository.prefix + key. getValue hands back the stored text without conversion and setValue
 * writes value.toString(), so any non-null value assigned comes back as its string form. Each call
 * reads or writes MMKV directly, and write errors are logged instead of thrown.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting stored as a string in MMKV under the repository prefix; unsupported types fall back to Gson.
 *
 * Stores a String unchanged under repository.prefix + key. Only a missing entry reads as
 * defaultValue.
 */
class StringSettingDelegate4(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val value = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        try {
            return when {
                String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()
                // String is not assignable from Integer, so this is the first matching branch and
                // returns the text as stored: "42" stays the String "42".
                String::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> value
                String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat()
                String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong()
                else -> StringTypeToken4().type.let { type ->
                    repository.gson.fromJson<String>(value, type) ?: return defaultValue
                }
            }
        } catch (e: Exception) {
            return defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Null is passed to putString directly instead of being turned into text.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
            return
        }
        try {
            when {
                // String is assignable from itself, so this holds for every non-null value; an Int
                // 7 is stored as "7" and read back as the String "7".
                String::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                String::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                String::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                String::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                String::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> 
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown.
            LogDog.instance.logThrowable(e)
        }
    }
}
