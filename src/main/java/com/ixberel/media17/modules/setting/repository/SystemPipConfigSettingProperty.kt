/*
 * Property delegate for a nullable SystemPipConfigModel that persists it as JSON text in the
 * repository's MMKV store. The key is repository.prefix followed by key, so a prefix "a_" with key
 * "pip" would use "a_pip". On read, the string is deserialized through Gson with
 * SystemPipConfigTypeToken, and any miss or failure yields defaultValue. On write, the model is
 * serialized with Gson, or null is passed on.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.SystemPipConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * System PiP config setting stored as JSON in MMKV under the repository's key prefix.
 */
class SystemPipConfigSettingProperty(
    private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?
) : ReadWriteProperty<Any?, SystemPipConfigModel?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): SystemPipConfigModel? {
        // This cast is unguarded, so a default of another non-null type throws ClassCastException
        // on every read.
        var value = defaultValue as SystemPipConfigModel?

        val fixedKey = repository.prefix + key

        val result = repository.mmkv.getString(fixedKey, null)
        if (result != null) {
            try {
                // None of the primitive-class checks can be true for a reference type, so the
                // result comes from the String check only if SystemPipConfigModel is a supertype
                // of String. Otherwise it comes from the closing Gson branch. There, a null from
                // fromJson returns the default early, and a JSON syntax error is swallowed below
                // with the same effect.
                value = when {
                    SystemPipConfigModel::class.java.isAssignableFrom(Int::class.java) -> result.toInt() as SystemPipConfigModel
                    SystemPipConfigModel::class.java.isAssignableFrom(String::class.java) -> result as SystemPipConfigModel
                    SystemPipConfigModel::class.java.isAssignableFrom(Boolean::class.java) -> when (result) {
                        "0" -> false
                        "1" -> true
                        else -> result.toBoolean()
                    } as SystemPipConfigModel
                    SystemPipConfigModel::class.java.isAssignableFrom(Float::class.java) -> result.toFloat() as SystemPipConfigModel
                    SystemPipConfigModel::class.java.isAssignableFrom(Long::class.java) -> result.toLong() as SystemPipConfigModel
                    else -> repository.gson.fromJson(result, SystemPipConfigTypeToken().type) ?: return value
                }
            } catch (e: Exception) {
                // Do nothing.
            }
        }
        // Callers cannot tell a stored value from the default, since both arrive through this
        // return.
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: SystemPipConfigModel?) {
        val fixedKey = repository.prefix + key
        // A null value is forwarded to MMKV as is. The read side maps a null string from getString
        // back to the default.
        if (value == null) {
            repository.mmkv.putString(fixedKey, null)
        } else {
            try {
                // These checks fail for a model type, so writing falls to gson.toJson, producing
                // the JSON that getValue parses back with SystemPipConfigTypeToken.
                when {
                    SystemPipConfigModel::class.java.isAssignableFrom(Int::class.java) ||
                            SystemPipConfigModel::class.java.isAssignableFrom(String::class.java) ||
                            SystemPipConfigModel::class.java.isAssignableFrom(Boolean::class.java) ||
                            SystemPipConfigModel::class.java.isAssignableFrom(Float::class.java) ||
                            SystemPipConfigModel::class.java.isAssignableFrom(Long::class.java) ->
                        repository.mmkv.putString(fixedKey, value.toString())
                    else ->
                        repository.mmkv.putString(fixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Serialization or storage exceptions are logged here and not rethrown, so the
                // caller's assignment appears to succeed.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
