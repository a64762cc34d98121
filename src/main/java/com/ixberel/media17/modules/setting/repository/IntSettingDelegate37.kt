/*
 * Keeps a delegated Int property as text in the repository's MMKV store under repository.prefix +
 * key. Each read fetches the string and converts it with toInt, each write stores
 * value.toString(), and nothing is held between calls. A null write passes null to putString; read
 * errors become defaultValue and write errors go to LogDog.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting stored as a string in MMKV under the repository prefix; unsupported types fall back to Gson.
 */
class IntSettingDelegate37(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // With no stored string, defaultValue returns before any conversion.
        val value = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        try {
            return when {
                // This branch is taken for every stored string because Integer is assignable from
                // itself; "-7" gives -7, and "7.0" throws and ends in defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> value
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat()
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong()
                else -> IntTypeToken37().type.let { type ->
                    repository.gson.fromJson<Int>(value, type) ?: return defaultValue
                }
            }
        } catch (e: Exception) {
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
                // Since the first check is true, a Long 5 written here is stored as "5" and reads
                // back as the Int 5.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> 
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed.
            LogDog.instance.logThrowable(e)
        }
    }
}
