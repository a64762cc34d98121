package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a nullable Boolean as "true" or "false", under the repository prefix joined
 * to key.
 */
class BooleanSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: Boolean?
) : ReadWriteProperty<Any?, Boolean?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        var value = default
        val finalKey = "${repository.prefix}$key"
        val rawValue = repository.mmkv.getString(finalKey, null)
        if (rawValue != null) {
            try {
                value =
                    when {
                        // The Int and String checks are false for Boolean. The third one holds, so
                        // the block below decides the value.
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> rawValue.toInt()
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> rawValue
                        // "0" and "1" are accepted as well. Otherwise toBoolean() is true only for
                        // "true" in any letter case, so "yes" or "" read as false, not as the
                        // default.
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (rawValue) {
                                "0" -> false
                                "1" -> true
                                else -> rawValue.toBoolean()
                            }
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> rawValue.toFloat()
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> rawValue.toLong()
                        else -> repository.gson.fromJson<Boolean>(rawValue, BooleanTypeToken().type) ?: return value
                    } as Boolean
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val finalKey = "${repository.prefix}$key"
        // Null stores a null string, and the getter then gives the default.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                // The Boolean check holds, so toString() writes "true" or "false", both of which
                // the branch in getValue reads back.
                if (Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(finalKey, value.toString())
                } else {
                    repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
