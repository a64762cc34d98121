/*
 * Holds a non-null Boolean property as text in the repository's mmkv store, keyed by
 * repository.prefix plus key. getValue turns "0" and "1" into false and true and passes any other
 * text through toBoolean. It uses defaultValue when the entry is missing or an exception occurs.
 * setValue stores "true" or "false" through toString, which getValue reads back through toBoolean.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingSpecialInlinedCreateProperty66(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // getString returning null, for example because nothing has been written yet, gives
        // defaultValue before any parsing.
        val stringValue = repository.mmkv.getString(repository.prefix + key, null) ?: return defaultValue
        return try {
            // Only the Boolean-from-Boolean check is true, because boxed java.lang.Boolean is not
            // a supertype of the other classes, so the nested when below decides the result.
            when {
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> stringValue as Boolean
                // "0" and "1" are matched exactly. Other text uses toBoolean, which ignores case,
                // so "TRUE" gives true while "yes" or "2" give false without throwing.
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (stringValue) {
                    "0" -> false
                    "1" -> true
                    else -> stringValue.toBoolean()
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong() as Boolean
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt() as Boolean
                else -> repository.gson.fromJson<Boolean>(stringValue, AppSettingSpecialInlinedCreateProperty66Token().type) ?: return defaultValue
            }
        } catch (ex: Exception) {
            // Only an exception inside the try lands here. Unrecognised text does not, because
            // toBoolean returns false instead of throwing.
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // The right-hand key is the constructor field, read before this local shadows it, so
        // getter and setter agree on the entry name.
        val key = repository.prefix + key
        when (value) {
            null -> repository.mmkv.putString(key, null)
            else -> try {
                repository.mmkv.putString(
                    key,
                    when {
                        Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> value.toString()
                        Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> value.toString()
                        Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toString()
                        Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toString()
                        Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toString()
                        else -> repository.gson.toJson(value)
                    }
                )
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so a failed write does not surface to
                // callers.
                LogDog.Companion.logThrowable(e)
            }
        }
    }
}
