/*
 * Delegate that keeps a PullStreamLogConfigModel as JSON in repository.mmkv under
 * repository.prefix + key. setValue serializes with repository.gson.toJson, and getValue parses
 * the text back with PullStreamLogConfigTypeToken. Missing text, text Gson rejects and a JSON null
 * all read back as defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.PullStreamLogConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PullStreamLogConfigSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return repository.mmkv.getString(repository.prefix + key, null)?.let {
            val result: Any? = try {
                when {
                    // An app model class can't be a supertype of the JDK classes Integer, String,
                    // Boolean, Float or Long. These five checks are therefore all false, and reads
                    // always reach the Gson branch.
                    PullStreamLogConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> {
                        it.toInt()
                    }
                    PullStreamLogConfigModel::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    PullStreamLogConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        when (it) {
                            "0" -> false
                            "1" -> true
                            else -> it.toBoolean()
                        }
                    }
                    PullStreamLogConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> {
                        it.toFloat()
                    }
                    PullStreamLogConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        it.toLong()
                    }
                    else -> {
                        // The token's runtime Type makes Gson build a PullStreamLogConfigModel. It
                        // is returned as Any?, so callers receive it untyped and cast it.
                        repository.gson.fromJson<Any?>(it, PullStreamLogConfigTypeToken().type)
                    }
                }
            } catch (exception: Exception) {
                // Parse exceptions end here without logging, unlike write failures.
                null
            }

            result ?: defaultValue
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        if (value == null) {
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                when {
                    // As in getValue, no check holds, so any non-null value goes through toJson,
                    // which serializes it by its runtime class.
                    PullStreamLogConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType)
                        || PullStreamLogConfigModel::class.java.isAssignableFrom(String::class.java)
                        || PullStreamLogConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType)
                        || PullStreamLogConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType)
                        || PullStreamLogConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> {
                        repository.mmkv.putString(repository.prefix + key, value.toString())
                    }
                    else -> {
                        repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                    }
                }
            } catch (exception: Exception) {
                // If toJson throws, putString is never reached and the stored text stays as it
                // was. The exception is only logged.
                LogDog.logThrowable(exception)
            }
        }
    }
}
