/*
 * Implements get and set for one MMKV string entry of the repository, keyed by repository.prefix +
 * key. getValue converts the stored text with toInt and setValue writes toString output, so Int
 * values survive a round trip unchanged. The delegate keeps no state beyond its constructor
 * arguments, and neither method lets an exception escape.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Setting stored as a string in MMKV under the repository prefix; unsupported types fall back to Gson.
 *
 * Stores a nullable Int as decimal text under repository.prefix + key. A missing entry reads as
 * defaultValue.
 */
class IntSettingDelegate38(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val value = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        try {
            return when {
                // Integer is assignable from itself, so conversion stops here: "100" gives 100,
                // while " 100" with a leading space throws and ends in defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt()
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> value
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                }
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat()
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong()
                else -> IntTypeToken38().type.let { type ->
                    repository.gson.fromJson<Int>(value, type) ?: return defaultValue
                }
            }
        } catch (e: Exception) {
            // Covers conversion failures such as text outside Int range, for example "2147483648".
            return defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Null is passed to putString directly, bypassing toString.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
            return
        }
        try {
            when {
                // This condition is true for any non-null value, so a Boolean true would be stored
                // as "true" and later read back as defaultValue.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> 
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // Write failures are logged, not rethrown.
            LogDog.instance.logThrowable(e)
        }
    }
}
