/*
 * Keeps a StreamerGreenScreenConfigModel-typed delegated property in the repository's MMKV store
 * as a string under repository.prefix + key. Each branch test asks whether the model type accepts
 * Integer, String, Boolean, Float or Long. Those are final JDK classes, so a test can hold only if
 * the model type is one of their supertypes; otherwise reading uses Gson to parse JSON into the
 * model. setValue applies the same tests, storing toString() or Gson JSON. An absent entry or a
 * failed read gives defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.streamereffect.model.StreamerGreenScreenConfigModel
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class AppSettingProperty102<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The result stays defaultValue if no string is stored, if Gson returns null, or if any
        // step throws.
        var result: T = defaultValue
        val valueString = repository.mmkv.getString(repository.prefix + key, null)

        // The stored string is decoded according to the property's value type.
        if (valueString != null)
            try {
                when {
                    // This test is true only when StreamerGreenScreenConfigModel is Integer or one
                    // of its supertypes. Otherwise the inner when checks String, Boolean, Float
                    // and Long in turn.
                    StreamerGreenScreenConfigModel::class.java.isAssignableFrom(kotlin.Int::class.javaObjectType) -> {
                        result = Integer.parseInt(valueString) as T
                    }
                    else -> {
                        when {
                            StreamerGreenScreenConfigModel::class.java.isAssignableFrom(String::class.java) -> {
                                result = valueString as T
                            }
                            StreamerGreenScreenConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                                // In this branch, the strings "0" and "1" become false and true;
                                // other text goes to parseBoolean, which is true only for "true"
                                // ignoring case.
                                result = (when {
                                    valueString == "0" -> java.lang.Boolean.FALSE
                                    valueString == "1" -> java.lang.Boolean.TRUE
                                    else -> java.lang.Boolean.parseBoolean(valueString)
                                }) as T
                            }
                            StreamerGreenScreenConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                                result = (java.lang.Float.parseFloat(valueString)) as T
                            }
                            StreamerGreenScreenConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                                result = (java.lang.Long.parseLong(valueString)) as T
                            }
                            else -> {
                                // The TypeToken subclass hands Gson the full
                                // StreamerGreenScreenConfigModel type to deserialize into.
                                val typeF: Type = object : TypeToken<StreamerGreenScreenConfigModel>() {}.type
                                val data = repository.gson.fromJson<T>(valueString, typeF)
                                // A null from Gson, for example from the JSON text null, leaves
                                // the default in place. Invalid JSON throws, and the exception is
                                // dropped by the empty catch.
                                if (data != null) result = data
                            }
                        }
                    }
                }
            } catch (ex: Exception) {}


        return result
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The shared key means this write lands in the entry getValue reads.
        val preferenceKey = repository.prefix + key

        if (value == null) {
            repository.mmkv.putString(preferenceKey, null)
        } else {
            try {
                when {
                    StreamerGreenScreenConfigModel::class.java.isAssignableFrom(kotlin.Int::class.javaObjectType) || StreamerGreenScreenConfigModel::class.java.isAssignableFrom(String::class.java) || StreamerGreenScreenConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            StreamerGreenScreenConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) || StreamerGreenScreenConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        // The scalar path stores toString(); it is taken only when one of the same
                        // five tests as in getValue holds.
                        repository.mmkv.putString(preferenceKey, value.toString())
                    }
                    else -> {
                        // Otherwise the value is written as Gson JSON, the format the getter's
                        // fallback branch parses.
                        repository.mmkv.putString(preferenceKey, repository.gson.toJson(value))
                    }
                }
            } catch (ex: Exception) {
                // Write-side exceptions are logged and not passed on to the caller.
                LogDog.logThrowable(ex)
            }
        }
    }
}
