/*
 * Backs a delegated property with one string entry in the repository's MMKV store under
 * repository.prefix + key. setValue writes value.toString() and getValue parses that text back to
 * a Boolean, with no caching between calls. Read failures yield defaultValue, and write failures
 * are only logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting stored as a string in MMKV under the repository prefix; unsupported types fall back to Gson.
 */
class BooleanSettingDelegate40(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // A null from getString means nothing is stored, so defaultValue comes back before any
        // parsing.
        val value = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        try {
            return when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()
                Boolean::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> value
                // Boolean is not assignable from Integer or String, so this is the first branch
                // that matches: "1" gives true, "0" gives false, "TRUE" gives true through
                // toBoolean, and "yes" gives false.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat()
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong()
                else -> BooleanTypeToken40().type.let { type ->
                    repository.gson.fromJson<Boolean>(value, type) ?: return defaultValue
                }
            }
        } catch (e: Exception) {
            // Conversion errors yield defaultValue rather than propagating to the reader.
            return defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
            return
        }
        try {
            when {
                // Boolean is assignable from itself, so this condition holds for any non-null
                // value; true is stored as "true", which the getter maps back to true.
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                Boolean::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> 
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Logged only; the assignment returns normally.
            LogDog.instance.logThrowable(e)
        }
    }
}
