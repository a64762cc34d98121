/*
 * Stores a nullable list of LabelInfoModel as JSON text in the repository's mmkv store, under
 * repository.prefix plus key. The getter decodes the text with the repository's Gson. It returns
 * defaultValue when nothing is stored, when the JSON is null or when decoding throws. The setter
 * encodes with the same Gson, so a value written here is read back as an equal list.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceSettingProperty42(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: ArrayList<LabelInfoModel>?
) : ReadWriteProperty<Any?, ArrayList<LabelInfoModel>?> {

    /**
     * The casts in the branches are unchecked because the generic element type is erased at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): ArrayList<LabelInfoModel>? {
        // The store key is the prefix followed by key, for example "dev_" and "labels" give
        // "dev_labels".
        val name = repository.prefix + key
        val json = repository.mmkv.getString(name, null)
        return if (json == null) {
            defaultValue
        } else {
            try {
                // The stored string is converted according to the property's type
                when {
                    // ArrayList is not a supertype of Int, String, Boolean, Float or Long, so the
                    // text is decoded by Gson. The anonymous TypeToken keeps LabelInfoModel as the
                    // element type. Text of "null" decodes to null and gives defaultValue.
                    ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as ArrayList<LabelInfoModel>?
                    ArrayList::class.java.isAssignableFrom(String::class.java) -> json as ArrayList<LabelInfoModel>?
                    ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (json) {
                        "0" -> false
                        "1" -> true
                        else -> json.toBoolean()
                    } as ArrayList<LabelInfoModel>?
                    ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as ArrayList<LabelInfoModel>?
                    ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType) -> json.toLong() as ArrayList<LabelInfoModel>?
                    else -> repository.gson.fromJson<ArrayList<LabelInfoModel>>(
                        json,
                        object : TypeToken<ArrayList<LabelInfoModel>>() {}.type
                    ) ?: defaultValue
                }
            } catch (e: Exception) {
                // Malformed JSON or a failed cast yields defaultValue instead of an exception.
                defaultValue
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ArrayList<LabelInfoModel>?) {
        val name = repository.prefix + key
        if (value == null) {
            // Null is passed to the store as is, with no JSON encoding.
            repository.mmkv.putString(name, null)
            return
        }
        try {
            when {
                // For a list none of these type checks match, so the value is written as Gson
                // JSON, for example "[{...},{...}]" for two labels.
                ArrayList::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                ArrayList::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(name, value.toString())
                ArrayList::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                ArrayList::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                ArrayList::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(name, value.toString())
                else -> repository.mmkv.putString(name, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // A failed encode or write is only logged and never rethrown.
            LogDog.logThrowable(e)
        }
    }
}
