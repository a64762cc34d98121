/*
 * Binds one setting, kept as a string in repository.mmkv under repository.prefix + key, to a
 * delegated property. The getter turns the stored text into a Boolean and falls back to
 * defaultValue when nothing is stored or conversion throws. The setter writes value.toString(), so
 * a written true reads back as true.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty14<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {

     @Suppress("UNCHECKED_CAST")
     override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
          // When the key holds no string, defaultValue is returned at once and nothing is written
          // to the store.
          val v = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
          return try {
               // The stored string is parsed according to the property's Boolean type
               when {
                    // Of the five checks, only java.lang.Boolean is assignable from
                    // java.lang.Boolean, so every read takes the Boolean branch below.
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> v.toInt() as T
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> v as T
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ->
                         if (v == "0") false as T else if (v == "1") true as T else v.toBoolean() as T
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ->
                         v.toFloat() as T
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                         v.toLong() as T
                    else -> repository.gson.fromJson<T>(v, DeviceSettingProperty14Token().type)
                            ?: defaultValue
               }
          } catch (e: Exception) {
               defaultValue
          }
     }

     override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
          if (value == null) {
               // Casting null to String? picks the String overload of putString.
               repository.mmkv.putString(repository.prefix + key, null as String?)
          } else {
               try {
                    // For Boolean this condition holds, so a value is stored as "true" or "false",
                    // which the getter's toBoolean() reads back.
                    if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                         Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                         Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                         Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                         Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                         repository.mmkv.putString(repository.prefix + key, value.toString())
                    } else {
                         repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
               } catch (e: Exception) {
                    // A failed write is logged and dropped, and the setter does not rethrow.
                    LogDog.instance.logThrowable(e)
               }
          }
     }
}
