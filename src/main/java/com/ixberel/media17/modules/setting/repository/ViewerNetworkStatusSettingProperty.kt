/*
 * Persists a ViewerNetworkStatusConfiguration setting as Gson JSON in repository.mmkv, under
 * repository.prefix plus key. getValue returns default until a stored string parses into a
 * non-null configuration. setValue writes JSON for non-null values and a null string otherwise.
 * Reads and writes share the same key construction and Gson instance, so what setValue writes is
 * what getValue parses.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfiguration
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ViewerNetworkStatusSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: ViewerNetworkStatusConfiguration?
) : ReadWriteProperty<Any?, ViewerNetworkStatusConfiguration?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): ViewerNetworkStatusConfiguration? {
        var value = default
        val finalKey = "${repository.prefix}$key"
        // A missing entry skips parsing, so default is returned as is.
        val rawValue = repository.mmkv.getString(finalKey, null)
        if (rawValue != null) {
            try {
                value =
                    when {
                        // Unless the configuration class is a supertype of one of these boxed
                        // types, every check fails and the Gson branch decides the result.
                        ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Int::class.javaObjectType) -> rawValue.toInt()
                        ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(String::class.java) -> rawValue
                        ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (rawValue) {
                                "0" -> false
                                "1" -> true
                                else -> rawValue.toBoolean()
                            }
                        }
                        ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Float::class.javaObjectType) -> rawValue.toFloat()
                        // The else branch parses with an anonymous TypeToken subclass, which keeps
                        // the configuration type at runtime; a null result returns default early.
                        ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Long::class.javaObjectType) -> rawValue.toLong()
                        else -> repository.gson.fromJson<ViewerNetworkStatusConfiguration>(
                            rawValue,
                            object : TypeToken<ViewerNetworkStatusConfiguration>() {}.type
                        ) ?: return value
                    } as ViewerNetworkStatusConfiguration
            } catch (e: Exception) {
            }
        }
        // Reached with default when parsing threw, e.g. on malformed JSON, because the catch
        // discards the exception.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ViewerNetworkStatusConfiguration?) {
        val finalKey = "${repository.prefix}$key"
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                // Same type checks as getValue; when they all fail, the configuration is
                // serialized with gson.toJson, and any exception there is logged rather than
                // thrown.
                if (ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(String::class.java) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(finalKey, value.toString())
                } else {
                    repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
