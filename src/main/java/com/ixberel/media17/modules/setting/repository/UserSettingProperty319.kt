/*
 * Exposes one TraceRouteModel setting as a delegated property typed Any?, stored as a single
 * string in the repository's MMKV instance under repository.prefix + key. Both directions share an
 * ordered chain of isAssignableFrom tests against Integer, String, Boolean, Float and Long, which
 * keeps encode and decode on the same branch. The fallback when none of them holds is JSON through
 * the repository's Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.TraceRouteModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty319(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    /**
     * A read gives defaultValue, not cast to TraceRouteModel, in three cases: the key is absent,
     * parsing throws, or Gson yields null, as it does for the stored text "null".
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? =
        repository.mmkv.getString(repository.prefix + key, null)?.let { storedStr ->
            try {
                // The when takes the first test that holds. The else branch parses through an
                // anonymous TypeToken subclass, which hands TraceRouteModel to Gson at run time
                // despite generic erasure.
                when {
                    TraceRouteModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> storedStr.toInt() as TraceRouteModel
                    TraceRouteModel::class.java.isAssignableFrom(String::class.java) -> storedStr as TraceRouteModel
                    TraceRouteModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (storedStr) {
                        "0" -> false
                        "1" -> true
                        else -> storedStr.toBoolean()
                    } as TraceRouteModel
                    TraceRouteModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> storedStr.toFloat() as TraceRouteModel
                    TraceRouteModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> storedStr.toLong() as TraceRouteModel
                    else -> repository.gson.fromJson<TraceRouteModel>(storedStr, object : TypeToken<TraceRouteModel>() {}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                defaultValue
            }
        } ?: defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            // Null is handed to putString unencoded.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    TraceRouteModel::class.java.isAssignableFrom(Int::class.javaObjectType)
                        || TraceRouteModel::class.java.isAssignableFrom(String::class.java)
                        || TraceRouteModel::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || TraceRouteModel::class.java.isAssignableFrom(Float::class.javaObjectType)
                        || TraceRouteModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Logged and swallowed, so a failed write leaves the caller unaware.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
