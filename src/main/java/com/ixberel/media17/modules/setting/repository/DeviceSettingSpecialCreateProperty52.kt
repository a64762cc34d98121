/*
 * Keeps one nullable PKLeaderboardModel setting as a string in the repository's MMKV store and
 * acts as a Kotlin property delegate, so each read or write of the delegated property becomes a
 * getValue or setValue call. Both methods build the storage key the same way, from the repository
 * prefix followed by key, so they address the same entry. setValue turns the value into either its
 * toString text or Gson JSON. getValue reverses this using the same type checks and falls back to
 * defaultValue when nothing is stored or parsing fails.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.pk.model.PKLeaderboardModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingSpecialCreateProperty52(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: PKLeaderboardModel?

) : ReadWriteProperty<Any?, PKLeaderboardModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): PKLeaderboardModel? {
        // Starts as the default, so a missing entry or any exception below leaves the default as
        // the result.
        var tmpValue = defaultValue
        // With prefix "dev_" and key "pk" the entry is "dev_pk", and setValue must build the same
        // string.
        val finalKey: String = repository.prefix + key
        val savedValue = repository.mmkv.getString(finalKey, null)
        if (savedValue != null) {
            try {
                tmpValue = when {
                    // Each check asks whether a boxed JDK type can be assigned to
                    // PKLeaderboardModel. Only then is the raw string converted directly;
                    // otherwise the else branch parses it as JSON.
                    PKLeaderboardModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        savedValue.toInt() as PKLeaderboardModel
                    }
                    PKLeaderboardModel::class.java.isAssignableFrom(String::class.java) -> savedValue as PKLeaderboardModel
                    PKLeaderboardModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (savedValue) {
                            "0" -> false as PKLeaderboardModel
                            "1" -> true as PKLeaderboardModel
                            else -> savedValue.toBoolean() as PKLeaderboardModel
                        }
                    }
                    PKLeaderboardModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        savedValue.toFloat() as PKLeaderboardModel
                    }
                    PKLeaderboardModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        savedValue.toLong() as PKLeaderboardModel
                    }
                    else -> {
                        // Gson needs the TypeToken subclass to know the target type at runtime.
                        // Malformed JSON throws, the exception is caught below, and the default is
                        // kept.
                        val savedObject =
                            repository.gson.fromJson<PKLeaderboardModel>(
                                savedValue,
                                DeviceSettingPkLeaderboardTypeToken().type
                            )
                        // Returns early because this branch does not assign tmpValue, and a null
                        // result from Gson also gives the default.
                        return savedObject ?: tmpValue
                    }
                }
            } catch (ignore: Exception) {
                // ignore
            }
        }
        return tmpValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: PKLeaderboardModel?) {
        val finalKey: String = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                when {
                    // These checks must match those in getValue, so that plain text is read back
                    // as plain text and JSON is read back as JSON.
                    PKLeaderboardModel::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                            PKLeaderboardModel::class.java.isAssignableFrom(String::class.java) ||
                            PKLeaderboardModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                            PKLeaderboardModel::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                            PKLeaderboardModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(finalKey, value.toString())
                    }
                    else -> {
                        val valueString = repository.gson.toJson(value)
                        repository.mmkv.putString(finalKey, valueString)
                    }
                }
            } catch (ignore: Exception) {
                // Write failures are logged rather than rethrown, so assigning the property does
                // not pass an Exception to the caller.
                LogDog.instance.logThrowable(ignore)
            }
        }
    }

}
