/*
 * Backs a delegated property with one string entry in the repository's MMKV store, under the
 * repository prefix joined to the key, and reads it as a Boolean. getValue fetches the text on
 * each access: "0" and "1" map to false and true, and any other text goes through toBoolean.
 * setValue stores the value's toString text, or null for a null value. Because every string maps
 * to true or false, the default is returned only when no text is stored.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

public class UserSettingProperty166 : ReadWriteProperty<Any?, Any?> {
    public constructor(repository: BaseSettingRepository, key: String, defaultValue: Any?) {
        this.repository = repository
        this.key = key
        this.defaultValue = defaultValue
    }

    /**
     * The result starts as defaultValue, which is what is returned when the store holds no text
     * for the key.
     */
    public override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        var result = defaultValue
        // The store key is prefix plus key, built identically in setValue; for example, prefix
        // "a_" and key "mute" give "a_mute".
        val prefixKey = repository.prefix + key
        val text = repository.mmkv.getString(prefixKey, null)
        if (text != null) {
            try {
                // Boolean is not assignable from Integer or from String, so neither of the first
                // two tests passes.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    result = (text.toInt() as Boolean)
                } else if (Boolean::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    return text as Boolean
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    // Boolean is assignable from itself, so this branch runs and returns straight
                    // out of the try. "0" gives false and "1" gives true. Other text goes to
                    // toBoolean, which is true only for "true" in any letter case, so "yes" gives
                    // false.
                    return if ((text == "0"))
                        false
                    else
                        if ((text == "1"))
                            true
                        else
                            text.toBoolean()
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    result = (text.toFloat() as Boolean)
                } else if (Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    result = (text.toLong() as Boolean)
                } else {
                    val collectionType = object : TypeToken<Boolean>() {}.getType()
                    val parsedValue: Boolean? = repository.gson.fromJson(text, collectionType)
                    if (parsedValue != null) {
                        result = parsedValue
                    }
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Provides the prefix, the MMKV store, and the Gson instance for this delegate.
     */
    protected val repository: BaseSettingRepository

    protected val key: String

    /**
     * Returned only when no text is stored for the prefixed key; it is never written.
     */
    protected val defaultValue: Any?

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val prefixKey = repository.prefix + key
        // A null value writes null under the prefixed key instead of text.
        if (value == null) {
            repository.mmkv.putString(prefixKey, null)
        } else {
            try {
                // Simple types are stored as text, anything else as JSON
                val isBasicType = (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || (Boolean::class.javaObjectType.isAssignableFrom(String::class.java) || (Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || (Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)))))
                // The third test, Boolean against itself, makes isBasicType true, so the value's
                // toString is stored. For example, true becomes "true", which getValue reads back
                // as true through toBoolean.
                if (isBasicType) {
                    repository.mmkv.putString(prefixKey, value.toString())
                } else {
                    repository.mmkv.putString(prefixKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Exceptions during the write are logged through LogDog and not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
