package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate that keeps a nullable Int as its decimal string, under the repository prefix joined to
 * key.
 */
class IntSettingProperty(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val default: Int?
) : ReadWriteProperty<Any?, Int?> {

    /**
     * Text that is not a valid Int, such as "12a" or "3000000000", throws in toInt(), and the
     * default is returned.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        var value = default
        val finalKey = "${repository.prefix}$key"
        val rawValue = repository.mmkv.getString(finalKey, null)
        if (rawValue != null) {
            try {
                value =
                    when {
                        // This check is always true for Int, so toInt() is the parse in use and
                        // the later branches are never reached.
                        Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> rawValue.toInt()
                        Int::class.javaObjectType.isAssignableFrom(String::class.java) -> rawValue
                        Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> {
                            when (rawValue) {
                                "0" -> false
                                "1" -> true
                                else -> rawValue.toBoolean()
                            }
                        }
                        Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> rawValue.toFloat()
                        Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> rawValue.toLong()
                        else -> repository.gson.fromJson<Int>(rawValue, IntTypeToken().type) ?: return value
                    } as Int
            } catch (e: Exception) {
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val finalKey = "${repository.prefix}$key"
        // Null stores a null string, which the getter answers with the default.
        if (value == null) {
            repository.mmkv.putString(finalKey, null)
        } else {
            try {
                // The first check holds here, so writes use toString(): 42 becomes "42", which
                // toInt() reads back.
                if (Int::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(String::class.java) ||
                    Int::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) ||
                    Int::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType)) {
                    repository.mmkv.putString(finalKey, value.toString())
                } else {
                    repository.mmkv.putString(finalKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
