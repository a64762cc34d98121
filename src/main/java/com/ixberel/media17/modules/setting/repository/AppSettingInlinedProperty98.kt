/*
 * Stores a nullable ViewerNetworkStatusConfiguration setting as a string in the repository's mmkv
 * store, under repository.prefix followed by key. Both directions test the configuration class
 * against the boxed Int, String, Boolean, Float and Long classes in one shared order, and the
 * first check that holds picks the text form. When none holds, setValue writes Gson JSON and
 * getValue decodes it with a TypeToken for the same type. A missing entry, a parse error or a null
 * decode all leave defaultValue as the result.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfiguration
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate over one stored key; defaultValue may be null and is returned whenever nothing
 * usable is stored.
 */
class AppSettingInlinedProperty98(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: ViewerNetworkStatusConfiguration?) : ReadWriteProperty<Any?, ViewerNetworkStatusConfiguration?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): ViewerNetworkStatusConfiguration? {
        // The default is assigned first, so any path that skips the later assignment returns it.
        var value = defaultValue
        val cache = repository.mmkv.getString(repository.prefix + key, null)
        if (cache != null) {
            try {
                // Checks run in a fixed order, and a class that is a supertype of none of the five
                // boxed types reaches the JSON branch, whose null result returns the default
                // directly.
                value = when {
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Int::class.javaObjectType) -> Integer.parseInt(cache) as ViewerNetworkStatusConfiguration
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(String::class.java) -> cache as ViewerNetworkStatusConfiguration
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> if (cache == "0") false as ViewerNetworkStatusConfiguration else if (cache == "1") true as ViewerNetworkStatusConfiguration else java.lang.Boolean.parseBoolean(cache) as ViewerNetworkStatusConfiguration
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Float::class.javaObjectType) -> java.lang.Float.parseFloat(cache) as ViewerNetworkStatusConfiguration
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Long::class.javaObjectType) -> java.lang.Long.parseLong(cache) as ViewerNetworkStatusConfiguration
                    else -> repository.gson.fromJson<ViewerNetworkStatusConfiguration>(cache, object : TypeToken<ViewerNetworkStatusConfiguration>() {}.type) ?: return value
                }
            } catch (e: Exception) {
            }
        }
        // Exceptions from parsing or decoding are swallowed without logging, so a corrupt string
        // reads as defaultValue.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ViewerNetworkStatusConfiguration?) {
        // Null goes to putString as null and is not serialized to JSON.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // This mirrors the order in getValue: simple types become text through string
                    // templating and everything else becomes Gson JSON, so the stored form matches
                    // the branch that reads it.
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(String::class.java) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    ViewerNetworkStatusConfiguration::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, "$value")
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // A serialization or write failure is only logged; the exception does not reach
                // the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
