/*
 * Reads and writes one nullable LoyaltyPointConfig property through the repository's MMKV store,
 * keyed by repository.prefix plus the given key. The value is held as one string: plain text for
 * the boxed simple types, Gson JSON otherwise, chosen by the same isAssignableFrom chain in both
 * directions. getValue returns the constructor default for a missing entry, a null Gson result or
 * any exception during parsing. setValue stores null for a null value and logs, rather than
 * throws, any encoding failure.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps the value in MMKV under the repository prefix; simple types as text, others as Gson JSON.
class DeviceSettingLoyaltyPointConfigDelegate(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: LoyaltyPointConfig?
) : ReadWriteProperty<Any?, LoyaltyPointConfig?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): LoyaltyPointConfig? {
        // Returned as is unless a stored string decodes successfully.
        var ret = default
        // Full key, e.g. prefix "dev_" and key "loyalty" give "dev_loyalty"; setValue derives it
        // the same way.
        val key = "${repository.prefix}$key"

        repository.mmkv.getString(key, null)?.let {
            try {
                // Branch results differ in type, so the when is Any and the as cast restores the
                // property type. A ClassCastException there lands in the empty catch and leaves
                // the default.
                @Suppress("IMPLICIT_CAST_TO_ANY")
                ret = when {
                    // The target type is tested as a supertype of each boxed class in turn; when
                    // none match, the stored text is treated as JSON for this class.
                    LoyaltyPointConfig::class.java.isAssignableFrom(Integer::class.java) -> {
                        java.lang.Integer.parseInt(it)
                    }
                    LoyaltyPointConfig::class.java.isAssignableFrom(String::class.java) -> {
                        it
                    }
                    LoyaltyPointConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                        // "1" maps to true and "0" to false; other text goes to parseBoolean, so
                        // "TRUE" is true and "on" is false.
                        when (it) {
                            "1" -> true
                            "0" -> false
                            else -> java.lang.Boolean.parseBoolean(it)
                        }
                    }
                    LoyaltyPointConfig::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                        java.lang.Float.parseFloat(it)
                    }
                    LoyaltyPointConfig::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                        java.lang.Long.parseLong(it)
                    }
                    else -> repository.gson.fromJson<LoyaltyPointConfig>(it, object: TypeToken<LoyaltyPointConfig>(){}.type) ?: return ret
                } as LoyaltyPointConfig?
            } catch (e: Exception) {
            }
        }

        return ret
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LoyaltyPointConfig?) {
        val key = "${repository.prefix}$key"

        // Null is written directly without going through toString or Gson.
        if (value == null) {
            repository.mmkv.putString(key, null)
            return
        }

        try {
            // Encoding follows the same tests in the same order as getValue, so each stored format
            // has a matching decoder.
            when {
                LoyaltyPointConfig::class.java.isAssignableFrom(Integer::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                LoyaltyPointConfig::class.java.isAssignableFrom(String::class.java) -> {
                    repository.mmkv.putString(key, value.toString())
                }
                LoyaltyPointConfig::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                LoyaltyPointConfig::class.java.isAssignableFrom(Float::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                LoyaltyPointConfig::class.java.isAssignableFrom(Long::class.javaObjectType) ->  {
                    repository.mmkv.putString(key, value.toString())
                }
                else ->  {
                    // Objects become Gson JSON text, which the read side parses with a TypeToken
                    // for this class.
                    repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            }
        } catch (e: Exception) {
            // Encoding errors are logged and swallowed; the stored string is left unchanged.
            LogDog.logThrowable(e)
        }
    }
}
