package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Boolean setting stored as a string in MMKV under the repository's key prefix.
 */
class BooleanSettingProperty(
    private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?
) : ReadWriteProperty<Any?, Boolean?> {

    /**
     * Stored "1" or "true" (any case) reads as true; "0" or any other text reads as false. A
     * missing key gives the default.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        // defaultValue must be a Boolean or null. Any other type fails this cast before storage is
        // read, outside the try.
        var value = defaultValue as Boolean?

        val fixedKey = repository.prefix + key

        val result = repository.mmkv.getString(fixedKey, null)
        if (result != null) {
            try {
                value = when {
                    Boolean::class.java.isAssignableFrom(Int::class.java) -> result.toInt() as Boolean
                    Boolean::class.java.isAssignableFrom(String::class.java) -> result as Boolean
                    // Boolean::class.java is the primitive boolean class, so only this branch can
                    // match.
                    Boolean::class.java.isAssignableFrom(Boolean::class.java) -> when (result) {
                        "0" -> false
                        "1" -> true
                        else -> result.toBoolean()
                    } as Boolean
                    Boolean::class.java.isAssignableFrom(Float::class.java) -> result.toFloat() as Boolean
                    Boolean::class.java.isAssignableFrom(Long::class.java) -> result.toLong() as Boolean
                    else -> repository.gson.fromJson(result, BooleanTypeToken().type) ?: return value
                }
            } catch (e: Exception) {
                // Do nothing.
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val fixedKey = repository.prefix + key
        if (value == null) {
            // Null is handed to MMKV as is, not written as the text "null".
            repository.mmkv.putString(fixedKey, null)
        } else {
            try {
                when {
                    // Only the Boolean check holds here, so true is stored as "true" and false as
                    // "false", never as JSON.
                    Boolean::class.java.isAssignableFrom(Int::class.java) ||
                            Boolean::class.java.isAssignableFrom(String::class.java) ||
                            Boolean::class.java.isAssignableFrom(Boolean::class.java) ||
                            Boolean::class.java.isAssignableFrom(Float::class.java) ||
                            Boolean::class.java.isAssignableFrom(Long::class.java) ->
                        repository.mmkv.putString(fixedKey, value.toString())
                    else ->
                        repository.mmkv.putString(fixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
