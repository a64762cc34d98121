/*
 * Stores a nullable StreamerNetworkStatusConfigModel setting as a string in the repository's mmkv
 * store, under the key formed by repository.prefix followed by key. getValue and setValue test the
 * model class against the same boxed types in the same order, so whichever branch writes a value
 * is also the branch that reads it back. Unless the model class is a supertype of the boxed Int,
 * String, Boolean, Float or Long class, both directions fall through to Gson JSON. A missing,
 * unparsable or null-decoding entry yields defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.streamernetworkstatus.model.StreamerNetworkStatusConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate whose defaultValue, possibly null, is returned whenever no usable stored
 * string exists.
 */
class AppSettingInlinedProperty96(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: StreamerNetworkStatusConfigModel?) : ReadWriteProperty<Any?, StreamerNetworkStatusConfigModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): StreamerNetworkStatusConfigModel? {
        // Starting from defaultValue means an early return or a caught exception still leaves the
        // default as the result.
        var value = defaultValue
        val cache = repository.mmkv.getString(repository.prefix + key, null)
        if (cache != null) {
            try {
                // The first type check that holds for the model class decides how the string is
                // parsed; the final else decodes it as JSON with a TypeToken for the model type,
                // and a null from Gson returns the default at once.
                value = when {
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> Integer.parseInt(cache) as StreamerNetworkStatusConfigModel
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(String::class.java) -> cache as StreamerNetworkStatusConfigModel
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> if (cache == "0") false as StreamerNetworkStatusConfigModel else if (cache == "1") true as StreamerNetworkStatusConfigModel else java.lang.Boolean.parseBoolean(cache) as StreamerNetworkStatusConfigModel
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> java.lang.Float.parseFloat(cache) as StreamerNetworkStatusConfigModel
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> java.lang.Long.parseLong(cache) as StreamerNetworkStatusConfigModel
                    else -> repository.gson.fromJson<StreamerNetworkStatusConfigModel>(cache, object : TypeToken<StreamerNetworkStatusConfigModel>() {}.type) ?: return value
                }
            } catch (e: Exception) {
            }
        }
        // An exception in any branch is caught without logging, so the assignment never happens
        // and defaultValue is returned.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: StreamerNetworkStatusConfigModel?) {
        // A null value is passed to putString as null rather than being serialized.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // Simple types are written through string templating, so 42 becomes "42", and
                    // anything else is written as Gson JSON that the else branch of getValue
                    // decodes.
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(String::class.java) ||
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    StreamerNetworkStatusConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(repository.prefix + key, "$value")
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged rather than rethrown, so the delegated assignment
                // returns normally.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
