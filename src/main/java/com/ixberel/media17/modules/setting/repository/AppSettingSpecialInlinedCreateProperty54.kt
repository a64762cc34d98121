/*
 * Backs a nullable Float property with a string entry in the repository's MMKV store, keyed by
 * repository.prefix plus key. Reads parse the text with Float.parseFloat and return defaultValue
 * when no entry exists or parsing throws. Writes store value.toString(), whose output parseFloat
 * accepts, so a stored 1.5f reads back as 1.5f.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Persists the value as a string in MMKV under the repository's key prefix.
class AppSettingSpecialInlinedCreateProperty54(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Float?
) : ReadWriteProperty<Any?, Float?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Float? {
        var value : Float? = defaultValue
        // An absent entry comes back as the null default given here, skips parsing and leaves
        // defaultValue.
        val ret: String? = repository.mmkv.getString(repository.prefix + key, null)
        if (ret != null) {
            try {
                // The checks run in order; java.lang.Float is not assignable from Integer, String
                // or Boolean, so the first three branches are passed over.
                value  = if (Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType)) {
                    Integer.parseInt(ret) as Float
                } else if (Float::class.javaObjectType.isAssignableFrom(String::class.java)) {
                    ret as Float
                } else if (Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType)) {
                    when (ret) {
                        "0" -> false
                        "1" -> true
                        else -> java.lang.Boolean.parseBoolean(ret)
                    } as Float
                } else if (Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType)) {
                    // This is the first check that holds, so parseFloat gives the result: "1.5"
                    // gives 1.5f and "1" gives 1.0f, while "abc" throws and the empty catch keeps
                    // defaultValue.
                    java.lang.Float.parseFloat(ret)
                } else if (Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    java.lang.Long.parseLong(ret) as Float
                } else {
                    val item = repository.gson.fromJson<Float>(ret, object : TypeToken<Float>() {}.type)
                    ?: return defaultValue
                    item
                }
            } catch (e: Exception) {
            }

        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float?) {
        if (value == null) {
            // A null value is handed to putString as null instead of as text.
            repository.mmkv.putString(repository.prefix + key, null)
        } else {
            try {
                // The fourth operand compares Float with itself and is true, so the value is
                // stored by toString, e.g. 2f as "2.0".
                if (Float::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Float::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Float::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Float::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Float::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(repository.prefix + key, value.toString())
                } else {
                    repository.mmkv.putString(repository.prefix + key, repository.gson.toJson(value))
                }
            } catch (ex: Exception) {
                // A write exception goes to LogDog.instance.logThrowable and is not rethrown to
                // the assigning code.
                LogDog.instance.logThrowable(ex)
            }

        }
    }
}
