/*
 * Serves as a Kotlin property delegate for one Long setting kept as text in the repository's mmkv
 * store. getValue and setValue share the key formed from the repository's prefix and this key.
 * Writes store the toString text of any non-null value. Reads parse it with toLong and fall back
 * to defaultValue if the entry is missing or the parse throws.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Long型別的設定值，以字串存入mmkv **/
class SpecialProperty91(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        with(repository) {
            val fullKey = "$prefix$key"
            // Holds the default until a successful parse replaces it, so missing entries and
            // caught exceptions both return defaultValue.
            var typeValue: Any? = defaultValue

            mmkv.getString(fullKey, null)?.let { value ->
                try {
                    typeValue = when {
                        // Long is not a supertype of Integer, String, Boolean or Float, so the
                        // four tests before the Long one fail and evaluation reaches toLong.
                        Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            value.toInt()
                        }
                        Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            value
                        }
                        Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when {
                                value == "0" -> false
                                value == "1" -> true
                                else -> value.toBoolean()
                            }
                        }
                        Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            value.toFloat()
                        }
                        // Long is assignable from itself, so this branch runs. "3000000000" gives
                        // 3000000000L, while "1.5" throws NumberFormatException and the default is
                        // kept.
                        Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            value.toLong()
                        }
                        else -> {
                            gson.fromJson<Long?>(
                                value,
                                object : TypeToken<Long?>() {}.type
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

            // Null is handed straight to putString without conversion.
            if (value == null) {
                mmkv.putString(fullKey, null)
                return
            }

            try {
                when {
                    // As in getValue, only the Long test holds, so the value's toString is stored.
                    // An Int 7 is written as "7" and reads back as the Long 7L.
                    Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                        mmkv.putString(fullKey, value.toString())
                    }
                    else -> mmkv.putString(fullKey, gson.toJson(value))
                }
            } catch (e: Exception) {
                // Exceptions from the write are logged and not rethrown to the assigning code.
                LogDog.logThrowable(e)
            }
        }
    }
}
