/*
 * Property delegate that keeps a nullable PlayerProcessMemoryConfigModel in the repository's mmkv
 * store, under the repository prefix plus key. Assignments serialise the model to a string via
 * setValue, and reads rebuild it via getValue and parseValue. defaultValue stands in when no
 * string is stored, the text cannot be rebuilt, or Gson yields null. The only shared state is the
 * repository's store, prefix and Gson, so two delegates given the same key read and overwrite one
 * entry.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.PlayerProcessMemoryConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PlayerProcessMemoryConfigSetting(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: PlayerProcessMemoryConfigModel?
) : ReadWriteProperty<Any?, PlayerProcessMemoryConfigModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): PlayerProcessMemoryConfigModel? {
        return repository.mmkv
            .getString(repository.prefix + key, null)
            ?.let { jsonValue ->
                return try {
                    // The return inside let ends getValue with parseValue's result when a string
                    // exists. Any exception from parsing, such as Gson's JsonSyntaxException on
                    // broken JSON, is caught and turned into defaultValue.
                    parseValue(jsonValue)
                } catch (ex: Exception) {
                    defaultValue
                }
            }
            ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: PlayerProcessMemoryConfigModel?) {
        if (value == null) {
            // A null model is handed to the store as a null string rather than serialised.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // For a model class outside java.lang these checks are all false, so the write
                // takes the Gson path and stores the model's JSON instead of its toString text.
                if (PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(String::class.java) ||
                    PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    // 基本型別或字串，直接存取
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    // 其他型別，先用 JSON
                    val jsonString = repository.gson.toJson(value)
                    repository.mmkv.putString(repository.prefix + key, jsonString)
                }
            } catch (e: Exception) {
                // Logged and swallowed, so a failed write is invisible to the code that assigned
                // the property.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun parseValue(value: String?): PlayerProcessMemoryConfigModel? {
        // Seeded with defaultValue, so a null input returns it unchanged.
        var parsedValue: PlayerProcessMemoryConfigModel? = defaultValue

        value?.let { stringValue ->
            when {
                PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                    parsedValue = stringValue.toInt() as PlayerProcessMemoryConfigModel
                }
                PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(String::class.java) -> {
                    parsedValue = stringValue as PlayerProcessMemoryConfigModel
                }
                PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    parsedValue = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> stringValue.toBoolean()
                    } as PlayerProcessMemoryConfigModel
                }
                PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                    parsedValue = stringValue.toFloat() as PlayerProcessMemoryConfigModel
                }
                PlayerProcessMemoryConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                    parsedValue = stringValue.toLong() as PlayerProcessMemoryConfigModel
                }
                else -> {
                    // 其他型別，用 Gson 解析
                    parsedValue = repository.gson.fromJson<PlayerProcessMemoryConfigModel>(
                        stringValue,
                        object : TypeToken<PlayerProcessMemoryConfigModel>() {}.type
                    ) ?: defaultValue
                }
            }
        }
        // Reading takes the Gson branch for the model class, with the anonymous TypeToken
        // supplying the target type. A stored JSON null makes Gson return null, which is replaced
        // by defaultValue.
        return parsedValue
    }
}
