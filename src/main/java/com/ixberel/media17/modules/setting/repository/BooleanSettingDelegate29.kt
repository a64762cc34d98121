/*
 * Backs a nullable Boolean property with a text entry in the repository's MMKV store, under
 * repository.prefix plus key. Reads parse that text back to a Boolean and fall back to the default
 * when the entry is absent or cannot be parsed. Writes store value.toString() and only log
 * failures.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The key is joined to repository.prefix on every access, so two delegates with the same key on
 * one repository read and write one shared entry.
 */
class BooleanSettingDelegate29(private val repository: BaseSettingRepository,
                               private val key: String,
                               private val default: Boolean?): ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        val finalKey = repository.prefix + key
        // Passing null as the fallback lets an absent entry be told apart from any stored text.
        val stringPair = repository.mmkv.getString(finalKey, null)
        return when(stringPair) {
            null -> default
            else -> {
                // Values are stored as strings and parsed according to the target type
                try {
                    // java.lang.Boolean is a final class assignable only from itself, so the Int
                    // and String checks are false and the Boolean branch is the one taken.
                    when {
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringPair.toInt() as Any
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> stringPair
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            // Accepts numeric and word forms: "1" gives true and "0" gives false.
                            // Any other text is true only for "true" in any letter case, so "yes"
                            // reads as false.
                            when (stringPair) {
                                "0" -> false
                                "1" -> true
                                else -> stringPair.toBoolean()
                            }
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringPair.toFloat() as Any
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringPair.toLong() as Any
                        else -> {
                            // A null result from Gson returns the default directly.
                            repository.gson.fromJson<Any>(stringPair, BooleanSettingTypeToken29().type)
                                    ?: return default
                        }
                    } as Boolean?
                } catch (e: Exception) {
                    // Any exception from parsing or from the final cast yields default instead of
                    // reaching the property reader.
                    default
                }
            }
        }
    }

    /**
     * Uses the same prefixed key as getValue, so storing true writes "true", which getValue parses
     * back to true.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        val finalKey = repository.prefix + key
        when(value) {
            null -> repository.mmkv.putString(finalKey, null)
            else -> {
                try {
                    when {
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        // This is the matching branch. It writes "true" or "false", never the
                        // "0"/"1" forms that reads also accept.
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            repository.mmkv.putString(finalKey, value.toString())
                        }
                        else -> {
                            repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                        }
                    }
                } catch (e: Exception) {
                    // Failures are logged and swallowed, so assigning the property never throws
                    // from here.
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }
}
