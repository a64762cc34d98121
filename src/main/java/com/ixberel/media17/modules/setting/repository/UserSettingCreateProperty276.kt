/*
 * Backs a nullable Int property with a decimal string stored in the host repository's MMKV store,
 * under the host prefix followed by this key. A read parses the stored text with toInt, returning
 * the default when the entry is absent or the text is not a valid Int. A write stores the value's
 * toString text, so 42 is saved as "42" and reads back as 42. The host provides the store, the
 * prefix and the Gson instance.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps an Int setting in MMKV under the repository's key prefix.
 * Values are stored as strings; other types fall back to JSON.
 */
class UserSettingCreateProperty276(
    private val host: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        val host = host
        val key = key
        val defaultValue = defaultValue
        // Evaluated each time: prefix "u_" and key "volume" give the entry "u_volume".
        val realKey = host.prefix + key

        // An absent entry yields the default with no parsing.
        val value = host.mmkv.getString(realKey, null) ?: return defaultValue

        return try {
            when {
                // Int is assignable from itself, so for this delegate the stored text is parsed
                // here.
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                    // Parses base-10 text: "-7" gives -7, while "3.5", "" or a number beyond Int
                    // range throws and ends in the catch below.
                    value.toInt()
                }

                Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) -> {
                    value as Int?
                }

                Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    (if (value == "0") {
                        false
                    } else if (value == "1") {
                        true
                    } else {
                        value.toBoolean()
                    }) as Int?
                }

                Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                    value.toFloat() as Int?
                }

                Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    value.toLong() as Int?
                }

                else -> {
                    host.gson.fromJson<Int>(value, UserSettingCreateProperty276Token().type)
                        ?: return defaultValue
                }
            }
        } catch (ignored: Exception) {
            // Any exception from parsing maps to the default, so malformed text never throws from
            // the getter.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val host = host
        val key = key
        val realKey = host.prefix + key

        // Null is forwarded to putString as null rather than being turned into text.
        value ?: run {
            host.mmkv.putString(realKey, null)
            return
        }

        try {
            when {
                // Int is in this list, so the value is stored as decimal text, 100 becoming "100".
                Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                    host.mmkv.putString(realKey, value.toString())
                }

                else -> {
                    host.mmkv.putString(realKey, host.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // The error is logged and swallowed; callers setting the property see no exception.
            LogDog.logThrowable(e)
        }
    }
}
