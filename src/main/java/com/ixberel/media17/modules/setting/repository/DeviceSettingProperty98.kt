/*
 * Stores a nullable Boolean property as a string entry in the repository's mmkv store, named by
 * the repository's prefix followed by the key. Reading decodes the stored text into a Boolean and
 * returns defaultValue when the entry is missing. Writing stores "true" or "false" and logs any
 * exception rather than passing it to the caller. Because the reader accepts exactly the text the
 * writer produces, a value written here reads back the same.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The repository supplies the store, the prefix and Gson; defaultValue, possibly null, is what
 * getValue returns when nothing is stored.
 */
class DeviceSettingProperty98(private val repository: BaseSettingRepository, private val key:String, private val defaultValue:Boolean?):
    ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        val fullKey = repository.prefix+key

        val classOfT = Boolean::class.javaObjectType

        // Starts from defaultValue, which is replaced only when the store returns text for the
        // full key.
        var t = defaultValue

        repository.mmkv.getString(fullKey, null)?.let {
            try {
                when {
                    // Boolean::class.javaObjectType is assignable from itself, so this branch
                    // handles the text. "1" gives true and "0" gives false. Other text goes to
                    // toBoolean, so "True" gives true, while "no" or "" give false instead of the
                    // default.
                    classOfT.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        t =
                            if (it == "0") false
                            else if (it == "1") true
                            else it.toBoolean()
                    }
                    classOfT.isAssignableFrom(Float::class.javaObjectType) -> t = it.toFloat() as Boolean?
                    classOfT.isAssignableFrom(Int::class.javaObjectType) -> t = it.toInt() as Boolean?
                    classOfT.isAssignableFrom(Long::class.javaObjectType) -> t = it.toLong() as Boolean?
                    classOfT.isAssignableFrom(String::class.java) -> t = it as Boolean?
                    else -> t = repository.gson.fromJson(it, DeviceSettingProperty98Token().type) ?: return defaultValue
                }
            } catch (e: Exception) {
                // A stored value that can't be read leaves the default in place
            }
        }


        return t
    }

    /**
     * Uses the same prefix-plus-key name as getValue; a null value is handed to the store as null
     * rather than as text.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {

            val fullKey = repository.prefix + key

            val classOfT = Boolean::class.javaObjectType

            if (value == null) {
                repository.mmkv.putString(fullKey, null)
            } else {
                try {
                    when {
                        // true is stored as "true" and false as "false", which the reader decodes
                        // back to the same values.
                        classOfT.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        classOfT.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                            fullKey,
                            value.toString()
                        )
                        else -> {
                            repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // A write that throws is logged and dropped, so setting the property never
                    // raises an exception.
                    LogDog.instance.logThrowable(e)
                }
            }


    }
}
