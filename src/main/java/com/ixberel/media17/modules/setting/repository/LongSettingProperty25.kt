/*
 * Acts as a property delegate for a Long setting stored as text in repository.mmkv, under
 * repository.prefix followed by key. Writes store value.toString(), and reads parse the text with
 * toLong. If parsing fails, the read keeps the default. Values beyond Int range round-trip:
 * 9000000000 is stored as "9000000000" and read back as that Long.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongSettingProperty25(private val repository: BaseSettingRepository, private val key: String, private val localDefaultValue: Any?) :
    ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // The result starts as the default cast with as? Long, so an Int default such as 0 becomes
        // null, not 0L.
        var defaultValue: Long? = localDefaultValue as? Long
        val key2 = "${repository.prefix}$key"
        val string = repository.mmkv.getString(key2, null)
        string?.let {
            try {
                defaultValue =
                    when {
                        // java.lang.Long is not assignable from Integer, String, Boolean or Float.
                        // The first four checks fail, and the Long check at the fifth position
                        // converts every stored string.
                        Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> {
                            it.toInt()
                        }
                        Long::class.javaObjectType.isAssignableFrom(String::class.java) -> {
                            it
                        }
                        Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (it) {
                                "0" ->
                                    false

                                "1" ->
                                    true

                                else ->
                                    it.toBoolean()
                            }
                        }
                        Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> {
                            it.toFloat()
                        }
                        Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> {
                            // Text such as "1.5" or "abc" makes toLong throw. The empty catch then
                            // returns the default unchanged.
                            it.toLong()
                        }
                        else -> {
                            repository.gson.fromJson<Long?>(it, object : TypeToken<Long>() {}.type) ?: defaultValue
                        }
                    } as? Long
            } catch (e: Exception) {
            }
        }
        return defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val key2 = "${repository.prefix}$key"
        // Null reaches putString as a null string, and the method returns before conversion.
        if (value == null) {
            repository.mmkv.putString(key2, null)
            return
        }
        try {
            when {
                // The final Long-to-Long test makes this condition true, so every non-null value
                // is written as toString text. An Int 5 is stored as "5" and read back as 5L.
                Long::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                                Long::class.javaObjectType.isAssignableFrom(String::class.java) ||
                                Long::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                                Long::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                                Long::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)
                        -> repository.mmkv.putString(key2, value.toString())
                else -> repository.mmkv.putString(key2, repository.gson.toJson(value))
            }
        } catch (e: Exception) {
            // A write exception is logged through LogDog and not rethrown.
            LogDog.instance.logThrowable(e)
        }
    }
}
