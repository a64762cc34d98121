/*
 * Stores an IapConfigModel delegated property as a JSON string in the repository's MMKV store,
 * under the repository prefix plus the given key. A model class that is not a supertype of
 * Integer, String, Boolean, Float or Long fails every simple-type check. Its writes then reach the
 * last branch, where Gson serializes the object, and its reads go through Gson with a TypeToken
 * for the model. A missing entry or JSON that fails to parse yields the default.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.iap.IapConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty81(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: IapConfigModel
) : ReadWriteProperty<Any?, IapConfigModel> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): IapConfigModel {
        // Prefix and key are joined the same way in setValue, which is what lets a stored model be
        // found again here.
        val keyValue = repository.prefix + this.key
        var getValue : IapConfigModel = defaultValue
        // An absent entry returns the same defaultValue instance that was passed to the
        // constructor, not a copy.
        val stringValue = repository.mmkv.getString(keyValue, null) ?: return getValue
        // Values are stored as strings: simple types are parsed, anything else goes through Gson.
        // A value that can't be parsed or cast falls back to the default.
        try {
            // For a model class, each isAssignableFrom check is false because none of the boxed
            // simple types is a subtype of it, so evaluation reaches the else branch.
            getValue = when {
                IapConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                IapConfigModel::class.java.isAssignableFrom(String::class.java) -> stringValue
                IapConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        stringValue == "0" -> false
                        stringValue == "1" -> true
                        else -> stringValue.toBoolean()
                    }
                }
                IapConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                IapConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> {
                    // Malformed JSON makes fromJson throw, and the empty catch leaves the default.
                    // A null result, such as for JSON null, also falls back to the default.
                    repository.gson.fromJson<IapConfigModel>(stringValue, object : TypeToken<IapConfigModel>() {}.type) ?: defaultValue
                }
            } as IapConfigModel
        } catch (e: Exception) {
        }
        return getValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: IapConfigModel) {
        val keyValue = repository.prefix + key
        when {
            value == null -> repository.mmkv.putString(keyValue, null)
            else -> try {
                // The model value fails each check and is written by the final branch as Gson's
                // JSON text, which is the form the getter deserializes.
                when {
                    IapConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    IapConfigModel::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    IapConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    IapConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    IapConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(keyValue, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Serialization or write errors are logged and swallowed, so assigning the
                // property never throws from here.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
