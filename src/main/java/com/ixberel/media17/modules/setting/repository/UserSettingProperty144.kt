/*
 * Keeps a nullable Long setting in the repository's MMKV store as a decimal string under
 * repository.prefix plus key, for use as a delegated property. Reading parses with toLong and
 * falls back to defaultValue on a missing string or any parsing exception. Writing stores
 * value.toString(), forwards null unchanged, and sends exceptions to LogDog.
 * UserSettingProperty144Token gives Gson its target type in the JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty144(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Long?
) : ReadWriteProperty<Any?, Long?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long? {
        // The same prefix-plus-key string is built in setValue, so values round-trip only while
        // both agree.
        val fullKey = "${repository.prefix}${key}"
        val json = repository.mmkv.getString(fullKey, null)
        return if (json != null) {
            try {
                // Generic type dispatch; for Long only the Long branch is taken.
                when {
                    // Branches are tested in order, so the first matching type test decides the
                    // parse.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> json.toInt() as Long?
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> json as Long?
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> (if (json == "0") false else if (json == "1") true else json.toBoolean()) as Long?
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> json.toFloat() as Long?
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> json.toLong()
                    else -> repository.gson.fromJson(json, UserSettingProperty144Token().type)
                        ?: defaultValue
                }
            } catch (e: Exception) {
                // Returning defaultValue here hides malformed data from callers instead of
                // crashing the property read.
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        val fullKey = "${repository.prefix}${key}"
        if (value == null) {
            // Null goes to MMKV unchanged; when getString later yields null, getValue returns
            // defaultValue.
            repository.mmkv.putString(fullKey, null)
        } else {
            try {
                if (Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)
                    || Long::class.javaObjectType.isAssignableFrom(String::class.java)
                    || Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)
                    || Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)
                    || Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    // value.toString() produces plain decimal such as "-7", matching what toLong
                    // accepts on read.
                    repository.mmkv.putString(fullKey, value.toString())
                } else {
                    repository.mmkv.putString(fullKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors stop at the log; the setter returns normally either way.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
