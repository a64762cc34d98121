/*
 * Keeps one setting in repository.mmkv as text and reads it back as a list of Marquee. The getter
 * begins with defaultValue and replaces it only if stored text exists and Gson turns it into a
 * non-null list. The setter writes null as a null string and other values as Gson JSON, the form
 * the getter parses. Each call builds the key as repository.prefix plus key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.comment.model.Marquee
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Carries no cached value; reads and writes always go to repository.mmkv.
 */
class DeviceSettingCreateProperty78(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    /**
     * List fails all five assignability checks, so stored text is always parsed as JSON rather
     * than as a number, string or boolean.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var value: Any? = defaultValue
        val fullKey = repository.prefix + key
        // A missing entry comes back as null and short-circuits to the default.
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
                        // Parsing uses the type from DeviceSettingCreateProperty78Type so elements
                        // come back as Marquee objects. A stored "[]" yields an empty list, which
                        // is returned rather than the default.
                        value = repository.gson.fromJson<List<Marquee>>(
                            json,
                            DeviceSettingCreateProperty78Type().type
                        )
                        // Guards against Gson returning null, as it can for the text "null".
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
     * A null value becomes a null string in mmkv; anything else becomes Gson JSON because List
     * fails all five checks below.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val fullKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                when {
                    // This toString branch never applies to List, so the getter always receives
                    // JSON it can parse with the same Gson instance.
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
                // Exceptions are logged only; a failed toJson leaves the older stored text in
                // place.
                LogDog.logThrowable(ex)
            }
        }
    }
}
