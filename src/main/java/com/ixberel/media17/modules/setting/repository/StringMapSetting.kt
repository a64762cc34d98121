/*
 * Property delegate that persists a nullable HashMap of string keys to string values as a JSON
 * object. It stores the map in the repository's mmkv store under the repository prefix plus key.
 * setValue writes the Gson encoding, and getValue decodes it through parseValue. getValue returns
 * defaultValue for a missing entry, an unparsable one, or a JSON null.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import java.util.HashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringMapSetting(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: HashMap<String, String>?
) : ReadWriteProperty<Any?, HashMap<String, String>?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): HashMap<String, String>? {
        return repository.mmkv
            .getString(repository.prefix + key, null)
            ?.let { jsonValue ->
                return try {
                    // The return within let hands back parseValue's result for a stored string; a
                    // broken entry such as {"a": throws and is caught here as defaultValue.
                    parseValue(jsonValue)
                } catch (ex: Exception) {
                    defaultValue
                }
            }
            ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: HashMap<String, String>?) {
        // Null is not encoded; it goes to the store as a null string.
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // HashMap is a supertype of none of these boxed classes, so all checks fail and a
                // map of "a" to "b" is stored as {"a":"b"}.
                if (HashMap::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    HashMap::class.java.isAssignableFrom(String::class.java) ||
                    HashMap::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    HashMap::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    HashMap::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    // 基本型別或字串，直接存取
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    // 其他型別，先用 JSON
                    val jsonString = repository.gson.toJson(value)
                    repository.mmkv.putString(repository.prefix + key, jsonString)
                }
            } catch (e: Exception) {
                // The exception is only logged; assigning the property does not throw.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun parseValue(value: String?): HashMap<String, String>? {
        // Seeded with defaultValue so that a null input returns it.
        var parsedValue: HashMap<String, String>? = defaultValue

        value?.let { stringValue ->
            when {
                HashMap::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                    parsedValue = stringValue.toInt() as HashMap<String, String>
                }
                HashMap::class.java.isAssignableFrom(String::class.java) -> {
                    parsedValue = stringValue as HashMap<String, String>
                }
                HashMap::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    parsedValue = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> stringValue.toBoolean()
                    } as HashMap<String, String>
                }
                HashMap::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                    parsedValue = stringValue.toFloat() as HashMap<String, String>
                }
                HashMap::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                    parsedValue = stringValue.toLong() as HashMap<String, String>
                }
                else -> {
                    // 其他型別，用 Gson 解析
                    parsedValue = repository.gson.fromJson<HashMap<String, String>>(
                        stringValue,
                        object : TypeToken<HashMap<String, String>>() {}.type
                    ) ?: defaultValue
                }
            }
        }
        // Gson turns {"a":"b"} back into a HashMap with one entry, guided by the full generic type
        // the anonymous TypeToken records. A JSON object with a duplicate key makes Gson throw,
        // and getValue turns that into defaultValue.
        return parsedValue
    }
}
