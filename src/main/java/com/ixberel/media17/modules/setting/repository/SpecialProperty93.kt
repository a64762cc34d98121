/*
 * Serves as a Kotlin property delegate that keeps one ShirleyBirdConfig setting as Gson JSON text
 * in the repository's mmkv store. Both accessors address the entry named by the repository's
 * prefix plus this key. setValue serializes any non-null value with gson.toJson. getValue decodes
 * the text back into ShirleyBirdConfig and returns defaultValue when the entry is missing, decodes
 * to null, or fails to parse.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.gamegift.model.ShirleyBirdConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** ShirleyBirdConfig型別的設定值，以gson轉成json存入mmkv **/
class SpecialProperty93(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        with(repository) {
            val fullKey = "$prefix$key"
            // Kept unless decoding produces a non-null object, which covers the missing, null and
            // malformed cases.
            var typeValue: Any? = defaultValue

            mmkv.getString(fullKey, null)?.let { value ->
                try {
                    typeValue = when {
                        // ShirleyBirdConfig cannot be a supertype of the final JDK types Integer,
                        // String, Boolean, Float or Long, so all five tests fail and the else
                        // branch decodes JSON.
                        ShirleyBirdConfig::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                            value.toInt()
                        }
                        ShirleyBirdConfig::class.java.isAssignableFrom(String::class.java) -> {
                            value
                        }
                        ShirleyBirdConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when {
                                value == "0" -> false
                                value == "1" -> true
                                else -> value.toBoolean()
                            }
                        }
                        ShirleyBirdConfig::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                            value.toFloat()
                        }
                        ShirleyBirdConfig::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                            value.toLong()
                        }
                        else -> {
                            // Stored text "null" decodes to null, and return@let then leaves the
                            // block before the assignment, keeping the default. Malformed JSON
                            // throws a Gson exception that the catch absorbs.
                            gson.fromJson<ShirleyBirdConfig?>(
                                value,
                                object : TypeToken<ShirleyBirdConfig?>() {}.type
                            ) ?: return@let
                        }
                    }
                } catch (e: Exception) {
                }
            }
            return typeValue
        }
    }

    /** 目前再處理string或是boolean等類型其實沒有什麼差別，都以字串存入。  **/
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        with(repository) {
            val fullKey = "$prefix$key"

            // Null is passed directly to putString and skips serialization.
            if (value == null) {
                mmkv.putString(fullKey, null)
                return
            }

            try {
                // For the same reason as in getValue, every non-null value falls through to
                // gson.toJson. An object of another class is also serialized and later decoded
                // into ShirleyBirdConfig by matching field names.
                when {
                    ShirleyBirdConfig::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    ShirleyBirdConfig::class.java.isAssignableFrom(String::class.java) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    ShirleyBirdConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    ShirleyBirdConfig::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    ShirleyBirdConfig::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    else -> mmkv.putString(fullKey, gson.toJson(value))
                }
            } catch (e: Exception) {
                // Serialization or write exceptions are logged and not rethrown.
                LogDog.logThrowable(e)
            }
        }
    }
}
