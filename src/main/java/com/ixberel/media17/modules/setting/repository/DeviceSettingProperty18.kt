/*
 * Exposes a string setting from repository.mmkv, keyed by repository.prefix + key, as a delegated
 * property. The getter returns the stored text, or defaultValue when nothing is stored or
 * conversion throws. The setter writes value.toString(), so what is written is what is read back.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty18<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {

     @Suppress("UNCHECKED_CAST")
     override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
          // With no stored string, defaultValue is returned before the when is evaluated.
          val v = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
          return try {
               // The stored string is parsed according to the property's String type
               when {
                    // The Integer check is false and the String check is true, so each read ends
                    // in the second branch and returns v.
                    String::class.java.isAssignableFrom(Int::class.javaObjectType) -> v.toInt() as T
                    String::class.java.isAssignableFrom(String::class.java) -> v as T
                    String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                         if (v == "0") false as T else if (v == "1") true as T else v.toBoolean() as T
                    String::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                         v.toFloat() as T
                    String::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                         v.toLong() as T
                    else -> repository.gson.fromJson<T>(v, DeviceSettingProperty18Token().type)
                            ?: defaultValue
               }
          } catch (e: Exception) {
               // Any exception during conversion returns defaultValue to the caller.
               defaultValue
          }
     }

     override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
          if (value == null) {
               // Casting null to String? makes putString resolve to its String overload.
               repository.mmkv.putString(repository.prefix + key, null as String?)
          } else {
               try {
                    // True for String, so non-null values are stored with toString() instead of
                    // Gson.
                    if (String::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                         String::class.java.isAssignableFrom(String::class.java) ||
                         String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                         String::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                         String::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                         repository.mmkv.putString(repository.prefix + key, value.toString())
                    } else {
                         repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
               } catch (e: Exception) {
                    // The exception is logged and the write is lost without the caller knowing.
                    LogDog.instance.logThrowable(e)
               }
          }
     }
}
