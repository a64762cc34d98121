/*
 * Property delegate for a nullable UnityGameConfig setting, kept as a string in the repository's
 * MMKV store under the repository prefix joined to key. getValue returns the converted stored
 * value. It returns defaultValue instead, which may itself be null, when the key is missing, when
 * conversion fails, or when Gson yields null. setValue turns a non-null value into a string and
 * writes it. The string is JSON unless UnityGameConfig is a supertype of one of the checked boxed
 * types or String.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AppSettingSpecialCreateProperty114(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: UnityGameConfig?
) : ReadWriteProperty<Any?, UnityGameConfig?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): UnityGameConfig? {
        var ret = defaultValue
        val realKey = "${repository.prefix}$key"
        val string = repository.mmkv.getString(realKey, null)
        string?.let {
            try {
                // Each test asks whether UnityGameConfig can hold a boxed Int, String, Boolean,
                // Float or Long. The first that holds picks a plain-text parse; otherwise the JSON
                // branch below runs.
                if (UnityGameConfig::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    ret = it.toInt() as UnityGameConfig
                } else if (UnityGameConfig::class.java.isAssignableFrom(String::class.java)) {
                    ret = it as UnityGameConfig
                } else if (UnityGameConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    ret = when (it) {
                        "0" -> false as UnityGameConfig
                        "1" -> true as UnityGameConfig
                        else -> it.toBoolean() as UnityGameConfig
                    }
                } else if (UnityGameConfig::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    ret = it.toFloat() as UnityGameConfig
                } else if (UnityGameConfig::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    ret = it.toLong() as UnityGameConfig
                } else {
                    // Gson rebuilds the object from the type captured by the anonymous TypeToken.
                    // A null result keeps defaultValue, and any exception is dropped by the empty
                    // catch.
                    repository.gson.fromJson<UnityGameConfig>(
                        it, object : TypeToken<UnityGameConfig>() {}.type
                    )?.also { ret = it }
                }
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: UnityGameConfig?) {
        val realKey = "${repository.prefix}$key"
        // A null value goes to putString as null rather than through Gson or toString.
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                if (UnityGameConfig::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (UnityGameConfig::class.java.isAssignableFrom(String::class.java)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (UnityGameConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (UnityGameConfig::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else if (UnityGameConfig::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Conversion or write failures are logged, not rethrown, so the property
                // assignment still returns normally.
                LogDog.logThrowable(e)
            }
        }
    }
}
