/*
 * Keeps one setting as a string in the repository's MMKV store under repository.prefix + key and
 * exposes it as a delegated property typed Any?. Both accessors run the same ordered
 * isAssignableFrom checks against GoodRuleModel, so the branch setValue uses to encode is the one
 * getValue uses to decode. When no check holds, the value is stored as JSON through the
 * repository's Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.limitedgoods.model.GoodRuleModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty315(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?) : ReadWriteProperty<Any?, Any?> {
    /**
     * Falls back to defaultValue, returned as given and not converted, in three cases: getString
     * finds no entry, Gson yields null (as it does for the stored text "null"), or decoding
     * throws.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? =
        repository.mmkv.getString(repository.prefix + key, null)?.let { storedStr ->
            try {
                when {
                    GoodRuleModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> storedStr.toInt() as GoodRuleModel
                    GoodRuleModel::class.java.isAssignableFrom(String::class.java) -> storedStr as GoodRuleModel
                    GoodRuleModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (storedStr) {
                        "0" -> false
                        "1" -> true
                        else -> storedStr.toBoolean()
                    } as GoodRuleModel
                    GoodRuleModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> storedStr.toFloat() as GoodRuleModel
                    GoodRuleModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> storedStr.toLong() as GoodRuleModel
                    else -> repository.gson.fromJson<GoodRuleModel>(storedStr, object : TypeToken<GoodRuleModel>() {}.type) ?: defaultValue
                }
            } catch (e: Exception) {
                defaultValue
            }
        } ?: defaultValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            // Null bypasses encoding; gson.toJson(null) or toString would otherwise store the text
            // "null".
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    GoodRuleModel::class.java.isAssignableFrom(Int::class.javaObjectType)
                        || GoodRuleModel::class.java.isAssignableFrom(String::class.java)
                        || GoodRuleModel::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || GoodRuleModel::class.java.isAssignableFrom(Float::class.javaObjectType)
                        || GoodRuleModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are only logged, so assigning through the delegate never throws
                // to the caller.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
