/*
 * Serves as a property delegate that keeps one setting as text in the repository's mmkv store,
 * under the repository prefix joined to the key. Reads turn the stored text into a Boolean and
 * fall back to the default when nothing is stored or parsing throws. Writes store the value's
 * toString text under the same joined key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty223 internal constructor(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Starts from the default, so a missing entry or a swallowed exception both return it
        // unchanged.
        var t: Any? = defaultValue
        // For example, prefix "user_" with key "mute" gives "user_mute"; setValue builds the key
        // the same way, so both methods reach one entry.
        val realKey = repository.prefix + key
        val resultText = repository.mmkv.getString(realKey, null)
        if (resultText == null) {
            // no value in disk
        } else {
            try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ->
                        t = resultText.toInt() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ->
                        t = resultText as Boolean
                    // Of these class tests, Boolean is assignable only from Boolean itself, so
                    // this branch handles the stored text.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ->
                        t = when (resultText) {
                            "0" -> {
                                false
                            }
                            "1" -> {
                                true
                            }
                            else -> {
                                // toBoolean is true only for "true" in any letter case, so "yes"
                                // or "5" reads as false rather than as the default.
                                resultText.toBoolean()
                            }
                        }.let { it as Boolean }
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ->
                        t = resultText.toFloat() as Boolean
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) ->
                        t = resultText.toLong() as Boolean
                    else -> t = try {
                        this.repository.gson.fromJson(
                            resultText,
                            UserSettingProperty223Type.type
                        ) as Boolean
                    } catch (e2: Exception) {
                        return t
                    }
                }
            } catch (e: Exception) {
                // return default for format exception
            }
        }
        return t
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val realKey = repository.prefix + key
        // A null value goes to putString as null instead of through toString.
        if (value == null) {
            repository.mmkv.putString(realKey, null)
        } else {
            try {
                // The third test holds, so this condition is false and the toString branch stores
                // true as "true", which getValue reads back as true.
                if (!Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) &&
                    !Boolean::class.javaObjectType.isAssignableFrom(String::class.java) &&
                    !Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) &&
                    !Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) &&
                    !Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.mmkv.putString(realKey, repository.gson.toJson(value))
                } else {
                    repository.mmkv.putString(realKey, value.toString())
                }
            } catch (e: Exception) {
                // Write failures are logged and dropped, so the caller gets no exception.
                LogDog.instance.logThrowable(e)
            }
            return
        }
    }
}
