/*
 * Property delegate that keeps a map from String to lists of MLevelPermission as JSON text in
 * repository.mmkv, under the repository prefix followed by key. Map is not assignable from
 * Integer, String, Boolean, Float or Long, so none of the primitive checks match. Reads therefore
 * always go through gson.fromJson with the full generic type, and writes always go through
 * gson.toJson. A missing entry, a JSON null or a parse exception yields defaultValue, and write
 * failures are logged and swallowed.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.mlevel.model.MLevelPermission
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty86<T : Map<String, List<MLevelPermission>>?>(private val repository: BaseSettingRepository,
                                                                        private val key: String,
                                                                        private val defaultValue: T?) : ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // Both methods build the key as prefix plus key, so a read finds what a write stored.
        val realKey = repository.prefix + key

        val value = repository.mmkv.getString(realKey, null)
        if (value == null) {
            // Only an absent entry takes this early return; a present but unreadable one reaches
            // the catch below.
            return defaultValue
        } else {
            return try {
                if (Map::class.java.isAssignableFrom(Int::class.javaObjectType)) {
                    value.toInt() as T
                } else if (Map::class.java.isAssignableFrom(String::class.java)) {
                    value.toString() as T
                } else if (Map::class.java.isAssignableFrom(Boolean::class.javaObjectType)) {
                    value.let {
                        when (it) {
                            "0" -> false as T
                            "1" -> true as T
                            else -> value.toBoolean() as T
                        }
                    }
                } else if (Map::class.java.isAssignableFrom(Float::class.javaObjectType)) {
                    value.toFloat() as T
                } else if (Map::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    value.toLong() as T
                } else {
                    // The anonymous TypeToken subclass keeps the generic arguments at runtime, so
                    // Gson builds lists of MLevelPermission rather than generic maps. A stored
                    // JSON null makes fromJson return null, which is replaced here by
                    // defaultValue.
                    repository.gson.fromJson<T>(value, object: TypeToken<Map<String, List<MLevelPermission>>>() {}.type) ?: defaultValue
                }
            } catch (exception: Exception) {
                // Malformed JSON throws from Gson and lands here, so a damaged entry reads as
                // defaultValue instead of failing the caller.
                defaultValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        val realKey = repository.prefix + key

        if (value == null) {
            // Null is passed straight to putString rather than turned into JSON text.
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // Simple types are stored as plain text, anything else as JSON
                if (Map::class.java.isAssignableFrom(Int::class.javaObjectType)
                    || Map::class.java.isAssignableFrom(String::class.java)
                    || Map::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                    || Map::class.java.isAssignableFrom(Float::class.javaObjectType)
                    || Map::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(realKey, value.toString())
                } else {
                    // toJson produces the text that getValue later parses with the map TypeToken.
                    val _value = repository.gson.toJson(value)
                    repository.mmkv.putString(realKey, _value)
                }
            } catch (e: Exception) {
                // Logging without rethrowing means a failed serialization leaves the caller
                // unaware that nothing was written.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
