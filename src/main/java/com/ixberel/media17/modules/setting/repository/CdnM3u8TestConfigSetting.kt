/*
 * Property delegate that keeps a nullable CdnM3u8TestConfig in the repository's mmkv store, keyed
 * by the repository prefix plus key. setValue serialises the object to a string, and getValue
 * rebuilds it through parseValue. defaultValue is returned whenever no string is stored or
 * rebuilding throws. The store, prefix and Gson instance all belong to the shared repository, so
 * the JSON written by setValue is read back by the same Gson in parseValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.liveroom.stream.config.CdnM3u8TestConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class CdnM3u8TestConfigSetting(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: CdnM3u8TestConfig?
) : ReadWriteProperty<Any?, CdnM3u8TestConfig?> {

    /**
     * Because the return sits inside let, a stored string leaves getValue with parseValue's
     * result, or with defaultValue on any exception such as malformed JSON; the trailing elvis
     * covers only a missing entry.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): CdnM3u8TestConfig? {
        return repository.mmkv
            .getString(repository.prefix + key, null)
            ?.let { jsonValue ->
                return try {
                    parseValue(jsonValue)
                } catch (ex: Exception) {
                    defaultValue
                }
            }
            ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: CdnM3u8TestConfig?) {
        if (value == null) {
            // A null config is handed to the store as a null string rather than serialised.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // For a config class outside java.lang none of these boxed-type checks hold, so
                // the object is written as Gson JSON rather than as its toString text.
                if (CdnM3u8TestConfig::class.java.isAssignableFrom(Int::class.javaObjectType) ||
                    CdnM3u8TestConfig::class.java.isAssignableFrom(String::class.java) ||
                    CdnM3u8TestConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ||
                    CdnM3u8TestConfig::class.java.isAssignableFrom(Float::class.javaObjectType) ||
                    CdnM3u8TestConfig::class.java.isAssignableFrom(Long::class.javaObjectType)) {
                    // 基本型別或字串，直接存取
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    // 其他型別，先用 JSON
                    val jsonString = repository.gson.toJson(value)
                    repository.mmkv.putString(repository.prefix + key, jsonString)
                }
            } catch (e: Exception) {
                // Serialisation or store failures are logged and swallowed, so the property
                // assignment never throws.
                LogDog.instance.logThrowable(e)
            }
        }
    }

    private fun parseValue(value: String?): CdnM3u8TestConfig? {
        // Seeded with defaultValue, so a null input returns it unchanged.
        var parsedValue: CdnM3u8TestConfig? = defaultValue

        value?.let { stringValue ->
            when {
                CdnM3u8TestConfig::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                    parsedValue = stringValue.toInt() as CdnM3u8TestConfig
                }
                CdnM3u8TestConfig::class.java.isAssignableFrom(String::class.java) -> {
                    parsedValue = stringValue as CdnM3u8TestConfig
                }
                CdnM3u8TestConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    parsedValue = when (stringValue) {
                        "0" -> false
                        "1" -> true
                        else -> stringValue.toBoolean()
                    } as CdnM3u8TestConfig
                }
                CdnM3u8TestConfig::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                    parsedValue = stringValue.toFloat() as CdnM3u8TestConfig
                }
                CdnM3u8TestConfig::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                    parsedValue = stringValue.toLong() as CdnM3u8TestConfig
                }
                else -> {
                    // 其他型別，用 Gson 解析
                    parsedValue = repository.gson.fromJson<CdnM3u8TestConfig>(
                        stringValue,
                        object : TypeToken<CdnM3u8TestConfig>() {}.type
                    ) ?: defaultValue
                }
            }
        }
        // The Gson branch is the one taken for this class; the anonymous TypeToken gives Gson the
        // exact target type. A stored JSON null makes fromJson return null, which the elvis above
        // replaces with defaultValue, so null comes back only when defaultValue is null.
        return parsedValue
    }
}
