/*
 * Persists a StreamerBeautifyModel-typed setting as text in the repository's mmkv store, acting as
 * a Kotlin property delegate whose reads and writes both use the repository prefix joined to the
 * given key. Reading converts the stored string through the first type check that holds, or
 * through Gson with the StreamerBeautifyModel type token when none does. Writing applies the same
 * checks to choose between toString and Gson JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingBeautifyProperty155<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val fullKey = repository.prefix + key
        val s = repository.mmkv.getString(fullKey, null)
        // The result starts as the default, so a missing key, a conversion error or a null Gson
        // result all give back defaultValue.
        var value: T = defaultValue
        s?.let {
            value = try {
                when {
                    // Each check asks whether StreamerBeautifyModel is that class or one of its
                    // supertypes; a model that is none of them reaches the JSON branch.
                    StreamerBeautifyModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> s.toInt() as T
                    StreamerBeautifyModel::class.java.isAssignableFrom(String::class.java) -> s as T
                    StreamerBeautifyModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when {
                        s == "0" -> false as T
                        s == "1" -> true as T
                        else -> s.toBoolean() as T
                    }
                    StreamerBeautifyModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> s.toFloat() as T
                    StreamerBeautifyModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> s.toLong() as T
                    else -> repository.gson.fromJson<T>(it, UserSettingBeautifyProperty155Type().type) ?: return value
                }
            } catch (e: Exception) { return value }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val fullKey = repository.prefix + key
        // A null value bypasses serialization and is handed to the store as a null string.
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                // These checks match the ones in getValue, so a value written here is read back
                // through the same branch.
                if (StreamerBeautifyModel::class.java.isAssignableFrom(Int::class.javaObjectType)  ||
                    StreamerBeautifyModel::class.java.isAssignableFrom(String::class.java)         ||
                    StreamerBeautifyModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    StreamerBeautifyModel::class.java.isAssignableFrom(Float::class.javaObjectType)   ||
                    StreamerBeautifyModel::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so nothing is stored for this
                // assignment.
                LogDog.logThrowable(e)
            }
        }
    }
}
