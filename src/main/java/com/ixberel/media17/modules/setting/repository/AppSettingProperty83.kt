/*
 * Keeps a configuration-model delegated property in the repository's MMKV store as a JSON string,
 * keyed by the repository prefix plus the given key. A model class that is not a supertype of
 * Integer, String, Boolean, Float or Long skips every simple-type branch. It is then serialized
 * with Gson on write and deserialized with a TypeToken for the model on read. Reads fall back to
 * the constructor's default when the entry is absent or unreadable, and write failures are logged.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.BrazeSdkConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty83(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: BrazeSdkConfigModel
) : ReadWriteProperty<Any?, BrazeSdkConfigModel> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): BrazeSdkConfigModel {
        // The getter and setter concatenate prefix and key identically, so both touch the same
        // store entry.
        val keyValue = repository.prefix + this.key
        var getValue : BrazeSdkConfigModel = defaultValue
        // When the entry is absent, the getter returns the very defaultValue object given to the
        // constructor.
        val stringValue = repository.mmkv.getString(keyValue, null) ?: return getValue
        // Values are stored as strings: simple types are parsed, anything else goes through Gson.
        // A value that can't be parsed or cast falls back to the default.
        try {
            // The checks ask whether each boxed simple type could be assigned to the model type.
            // For an ordinary model class all five are false, and the else branch decides the
            // result.
            getValue = when {
                BrazeSdkConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                BrazeSdkConfigModel::class.java.isAssignableFrom(String::class.java) -> stringValue
                BrazeSdkConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        stringValue == "0" -> false
                        stringValue == "1" -> true
                        else -> stringValue.toBoolean()
                    }
                }
                BrazeSdkConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                BrazeSdkConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> {
                    // Gson maps the stored JSON onto the model class. If the JSON is malformed,
                    // the exception is swallowed and the default stays, and a null result from
                    // fromJson is replaced by the default.
                    repository.gson.fromJson<BrazeSdkConfigModel>(stringValue, object : TypeToken<BrazeSdkConfigModel>() {}.type) ?: defaultValue
                }
            } as BrazeSdkConfigModel
        } catch (e: Exception) {
        }
        return getValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: BrazeSdkConfigModel) {
        val keyValue = repository.prefix + key
        when {
            value == null -> repository.mmkv.putString(keyValue, null)
            else -> try {
                when {
                    // Because the model type passes none of these checks, the value is written by
                    // the last branch as Gson JSON, the format the getter expects.
                    BrazeSdkConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    BrazeSdkConfigModel::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    BrazeSdkConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    BrazeSdkConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    BrazeSdkConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(keyValue, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors from serialization or the store are logged only, so assigning the
                // property does not throw.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
