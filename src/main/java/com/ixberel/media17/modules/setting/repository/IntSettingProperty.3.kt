package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Int setting stored as a string in MMKV under the repository's key prefix.
 */
class IntSettingProperty(
    private val repository: BaseSettingRepository, private val key: String, private val defaultValue: Any?
) : ReadWriteProperty<Any?, Int?> {

    /**
     * "42" reads as 42. Text that toInt rejects, such as "3.5" or "abc", throws inside the try and
     * leaves the default.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
        // defaultValue must be an Int or null. Any other type makes this cast throw before the
        // try.
        var value = defaultValue as Int?

        val fixedKey = repository.prefix + key

        val result = repository.mmkv.getString(fixedKey, null)
        if (result != null) {
            try {
                value = when {
                    // Int::class.java is the primitive int class, so this first branch is the one
                    // taken.
                    Int::class.java.isAssignableFrom(Int::class.java) -> result.toInt() as Int
                    Int::class.java.isAssignableFrom(String::class.java) -> result as Int
                    Int::class.java.isAssignableFrom(Boolean::class.java) -> when (result) {
                        "0" -> false
                        "1" -> true
                        else -> result.toBoolean()
                    } as Int
                    Int::class.java.isAssignableFrom(Float::class.java) -> result.toFloat() as Int
                    Int::class.java.isAssignableFrom(Long::class.java) -> result.toLong() as Int
                    else -> repository.gson.fromJson(result, IntTypeToken().type) ?: return value
                }
            } catch (e: Exception) {
                // Do nothing.
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
        val fixedKey = repository.prefix + key
        if (value == null) {
            repository.mmkv.putString(fixedKey, null)
        } else {
            try {
                when {
                    // Only the Int check holds, so values are stored as decimal text; for example,
                    // -7 becomes "-7".
                    Int::class.java.isAssignableFrom(Int::class.java) ||
                            Int::class.java.isAssignableFrom(String::class.java) ||
                            Int::class.java.isAssignableFrom(Boolean::class.java) ||
                            Int::class.java.isAssignableFrom(Float::class.java) ||
                            Int::class.java.isAssignableFrom(Long::class.java) ->
                        repository.mmkv.putString(fixedKey, value.toString())
                    else ->
                        repository.mmkv.putString(fixedKey, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
