/*
 * Stores one setting as text in repository.mmkv and reads it back as a list of
 * SignUpTutorialModel. The getter tries to parse the stored text and returns defaultValue if there
 * is none, if parsing throws, or if Gson returns null. The setter stores null directly and
 * everything else as Gson JSON, which is the same form the getter parses. Both compute the key as
 * repository.prefix plus key each time.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.SignUpTutorialModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds only the repository, key and default; the stored value lives in repository.mmkv.
 */
class DeviceSettingCreateProperty77(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    /**
     * The five assignability checks all fail for List, so the value always comes from the Gson
     * branch.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Keeping defaultValue in value until a parse succeeds makes every failure path return it.
        var value: Any? = defaultValue
        val fullKey = repository.prefix + key
        val json = repository.mmkv.getString(fullKey, null)
        if (json != null) {
            try {
                when {
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                        value = json.toInt()
                    List::class.java.isAssignableFrom(String::class.java) ->
                        value = json
                    List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                        value =
                            when (json) {
                                "0" -> false
                                "1" -> true
                                else -> json.toBoolean()
                            }
                    List::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                        value = json.toFloat()
                    List::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        value = json.toLong()
                    else -> {
                        // Malformed text such as "[{" makes Gson throw, the catch below swallows
                        // it, and value is still defaultValue.
                        value = repository.gson.fromJson<List<SignUpTutorialModel>>(
                            json,
                            DeviceSettingCreateProperty77Type().type
                        )
                        // Gson can return null, for example for the stored text "null"; the
                        // default is restored in that case.
                        if (value == null) {
                            value = defaultValue
                        }
                    }
                }
            } catch (ex: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return value
    }

    /**
     * Null is stored as a null string and read back later as absent; other values are turned into
     * JSON by repository.gson.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // Since List matches none of these classes, this toString branch is skipped
                    // and lists are always stored as JSON.
                    List::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(String::class.java) ||
                        List::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                        List::class.java.isAssignableFrom(Long::class.javaObjectType) ->
                        repository.mmkv.putString(fullKey, value.toString())
                    else -> repository.mmkv.putString(
                        fullKey,
                        repository.gson.toJson(value)
                    )
                }
            } catch (ex: Exception) {
                // Logs and swallows the failure; callers cannot tell that the stored value kept
                // its older contents.
                LogDog.logThrowable(ex)
            }
        }
    }
}
