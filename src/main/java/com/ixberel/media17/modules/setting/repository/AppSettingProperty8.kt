/*
 * Backs a Boolean delegated property with a string entry in the repository's MMKV store. The
 * getter reads that entry and parses it, and the setter writes the value back as text. Each check
 * compares the declared type against a boxed simple type, and for Boolean only the Boolean branch
 * matches. So the "true" or "false" text written by setValue is read back by the Boolean parser.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty8(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // The store key is the repository prefix followed by this key, so a prefix "p_" and key
        // "k" give "p_k". setValue builds the key the same way, so a value written there is read
        // back here.
        val keyValue = repository.prefix + this.key
        var getValue: Boolean = defaultValue
        // getString with a null default yields null for an absent entry, and that returns the
        // default at once without entering the try block.
        val stringValue = repository.mmkv.getString(keyValue, null) ?: return getValue
        // Values are stored as strings: simple types are parsed, anything else goes through Gson.
        // A value that can't be parsed or cast falls back to the default.
        try {
            // The when can produce an Int, String, Boolean, Float, Long or Gson result, and the
            // cast after it throws if that result is not a Boolean. That exception, like a
            // NumberFormatException from toInt, toFloat or toLong, is swallowed by the empty
            // catch, so getValue keeps the default.
            getValue = when {
                Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> stringValue.toInt()
                Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> stringValue
                Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                    when {
                        // Besides text, "0" and "1" are accepted. Any other string goes to
                        // toBoolean, which is true only for "true" in any letter case, so "yes"
                        // reads as false rather than as the default.
                        stringValue == "0" -> false
                        stringValue == "1" -> true
                        else -> stringValue.toBoolean()
                    }
                }
                Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> stringValue.toFloat()
                Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> stringValue.toLong()
                else -> {

                    // A local subclass is needed because TypeToken takes its type argument from
                    // the subclass's declared supertype. This branch runs only when none of the
                    // checks above match.
                    class AppSettingProperty8Type : TypeToken<Boolean>()
                    repository.gson.fromJson<Boolean>(stringValue,  AppSettingProperty8Type().type) ?: defaultValue
                }
            } as Boolean
        } catch (e: Exception) {
        }
        return getValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val keyValue = repository.prefix + key
        when {
            value == null -> repository.mmkv.putString(keyValue, null)
            else -> try {
                when {
                    Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    // This is the branch a Boolean value takes: toString writes "true" or "false",
                    // which the getter's toBoolean parses back to the same value.
                    Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(
                        keyValue,
                        value.toString()
                    )
                    else -> repository.mmkv.putString(keyValue, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Write failures are logged and not rethrown, so code assigning the property sees
                // no error.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
