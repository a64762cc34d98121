/*
 * Saves one ViewerNetworkStatusConfigModel setting as Gson JSON in the repository's MMKV store and
 * exposes it as a Kotlin delegated property. Both accessors use the repository prefix plus name as
 * key. setValue serializes a non-null model with repository.gson. getValue deserializes it with
 * the AppSettingProperty140Type token, returning the default when the entry is missing, the JSON
 * is invalid or it decodes to null.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** ViewerNetworkStatusConfigModel? */
class AppSettingProperty140(private val repository: BaseSettingRepository, private val name: String, private val defaultValue: ViewerNetworkStatusConfigModel?): ReadWriteProperty<Any?, ViewerNetworkStatusConfigModel?> {

    /**
     * The nullable default is returned unless a stored string exists and Gson decodes it to a
     * non-null model; any exception, such as a JSON syntax error, is caught and leaves the
     * default.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): ViewerNetworkStatusConfigModel? {
        var value: ViewerNetworkStatusConfigModel? = defaultValue

        val key = repository.prefix + name
        val mValue = repository.mmkv.getString(key, null)
        if (null != mValue) {
            try {
                // The model class is neither a primitive nor a supertype of String, so every check
                // fails and the else branch parses the text as JSON; a stored "null" makes
                // fromJson return null, and the method returns the default.
                value = when {
                    ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Int::class.java) -> Integer.parseInt(mValue) as ViewerNetworkStatusConfigModel
                    ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(String::class.java) -> mValue as ViewerNetworkStatusConfigModel
                    ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Boolean::class.java) -> when (mValue) {
                        "0" -> false as ViewerNetworkStatusConfigModel
                        "1" -> true as ViewerNetworkStatusConfigModel
                        else -> mValue.toBoolean() as ViewerNetworkStatusConfigModel
                    }
                    ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Float::class.java) -> mValue.toFloat() as ViewerNetworkStatusConfigModel
                    ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Long::class.java) -> mValue.toLong() as ViewerNetworkStatusConfigModel
                    else -> repository.gson.fromJson(mValue, AppSettingProperty140Type().type) ?: return defaultValue
                }
            } catch (e: Exception) { }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ViewerNetworkStatusConfigModel?) {
        val key = repository.prefix + name
        if (null == value) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // None of these checks holds for the model class, so writes take the Gson
                    // toJson path, matching the read side.
                    ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Int::class.java) ||
                            ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(String::class.java) ||
                            ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Boolean::class.java) ||
                            ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Float::class.java) ||
                            ViewerNetworkStatusConfigModel::class.java.isAssignableFrom(Long::class.java)
                    -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
