/*
 * Stores a nullable NewBieQuestConfigModel in MMKV as Gson JSON under the repository prefix plus
 * key, exposed as a property delegate. getValue parses the stored text with the matching type
 * token. It falls back to defaultValue when the key is absent, when parsing yields null or when it
 * throws. setValue serializes with the same repository Gson instance, so a written model reads
 * back through that token.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.NewBieQuestConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NewBieQuestConfigSettingDelegate40(
        private val repository: BaseSettingRepository,
        private val key: String,
        private val defaultValue: NewBieQuestConfigModel?) : ReadWriteProperty<Any?, NewBieQuestConfigModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): NewBieQuestConfigModel? {
        // The key joins the repository prefix and key, in the same way setValue builds it.
        val fullKey = repository.prefix + key
        // 讀取MMKV
        val value = repository.mmkv.getString(fullKey, null) ?: return defaultValue
        // 回傳對應的型別
        return try {
            // Each check asks whether the model class is a supertype of boxed Int, String,
            // Boolean, Float or Long. When none matches, the last branch parses the text as JSON
            // with NewBieQuestConfigSettingDelegate40Type. A null result, as Gson gives for empty
            // text, returns defaultValue.
            when {
                NewBieQuestConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as NewBieQuestConfigModel
                NewBieQuestConfigModel::class.java.isAssignableFrom(String::class.java) -> value as NewBieQuestConfigModel
                NewBieQuestConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when(value) {
                    "0" -> false
                    "1" -> true
                    else -> value.toBoolean()
                } as NewBieQuestConfigModel
                NewBieQuestConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as NewBieQuestConfigModel
                NewBieQuestConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as NewBieQuestConfigModel
                else -> repository.gson.fromJson<NewBieQuestConfigModel>(value, NewBieQuestConfigSettingDelegate40Type().type) ?: return defaultValue
            }
        } catch (e: Exception) {
            // Malformed JSON makes Gson throw; the exception lands here, and the read yields
            // defaultValue.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: NewBieQuestConfigModel?) {
        val fullKey = repository.prefix + key
        // A null model is handed to putString as null rather than being serialized.
        when(value) {
            null -> repository.mmkv.putString(fullKey, null)
            else -> {
                try {
                    // When no boxed-type check matches, the model is written as gson.toJson
                    // output, which is the text the read path's fromJson expects.
                    when {
                        NewBieQuestConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        NewBieQuestConfigModel::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(fullKey, value.toString())
                        NewBieQuestConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        NewBieQuestConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        NewBieQuestConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(fullKey, value.toString())
                        else -> repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                    }
                } catch (e: Exception) {
                    // Serialization or storage errors are logged and never reach the caller.
                    LogDog.logThrowable(e)
                }
            }
        }
    }
}
