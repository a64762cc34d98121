/*
 * Serves as a property delegate that keeps a nullable Long as decimal text in repository.mmkv,
 * under repository.prefix followed by key. Reading parses the text with toLong and returns the
 * constructor default when the entry is missing or unparsable. Writing stores value.toString()
 * under the same full key.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AppSettingProperty75(private val repository: BaseSettingRepository, private val key: String, private val default: Long?) : ReadWriteProperty<Any?, Long?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? {
        val key = repository.prefix + key
        // A missing entry gives null here, so the Elvis operator returns default.
        return repository.mmkv.getString(key, null)?.let {
            try {
                when {
                    // Long::class.java is the primitive long, which is assignable only from
                    // itself, so the Int, String, Boolean and Float tests fail and the Long branch
                    // decides.
                    Long::class.java.isAssignableFrom(Int::class.java) -> it.toInt() as Long
                    Long::class.java.isAssignableFrom(String::class.java) -> it as Long
                    Long::class.java.isAssignableFrom(Boolean::class.java) -> (if (it == "0") { false } else if (it == "1") { true } else { it.toBoolean() }) as Long
                    Long::class.java.isAssignableFrom(Float::class.java) -> it.toFloat() as Long
                    // "3000000000" decodes to 3000000000, while non-numeric or out-of-range text
                    // throws and yields default.
                    Long::class.java.isAssignableFrom(Long::class.java) -> it.toLong()
                    else -> {
                        repository.gson.fromJson<Long>(it, AppSettingProperty75Type().type)
                    }
                }
            } catch (ex: Exception) {
                null
            }
        } ?: default
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        val key = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    Long::class.java.isAssignableFrom(Int::class.java) -> repository.mmkv.putString(key, value.toString())
                    Long::class.java.isAssignableFrom(String::class.java) -> repository.mmkv.putString(key, value.toString())
                    Long::class.java.isAssignableFrom(Boolean::class.java) -> repository.mmkv.putString(key, value.toString())
                    Long::class.java.isAssignableFrom(Float::class.java) -> repository.mmkv.putString(key, value.toString())
                    // This is the first test that matches for Long, so values are written as
                    // decimal text that toLong can read back.
                    Long::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // Write errors are only logged, and the caller sees no exception.
                LogDog.instance.logThrowable(ex)
            }
        }
    }
}
