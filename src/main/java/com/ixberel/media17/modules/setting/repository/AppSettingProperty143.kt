/*
 * Delegate that stores a Boolean-like setting as text in the repository's mmkv store under
 * repository.prefix followed by key. The tested class is java.lang.Boolean, so the Int and String
 * checks are false and the Boolean check is true. Reads therefore take the Boolean branch, and
 * writes store value.toString(), such as "true" or "false". A missing key or any conversion
 * failure yields defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty143<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

	override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
		val key = "${repository.prefix}$key"
		// Passing null as the fallback means an absent key skips parsing and goes straight to
		// defaultValue.
		val value = repository.mmkv.getString(key, null)
		return if (value != null) {
			@Suppress("UNCHECKED_CAST")
			try {
				return when {
					Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as T
					Boolean::class.javaObjectType.isAssignableFrom(String::class.java) -> value as T
					// Besides the "true" and "false" text that setValue writes, "0" and "1" are
					// accepted: "1" gives true, "TRUE" gives true because toBoolean ignores case,
					// and "yes" gives false.
					Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
						"0" -> false
						"1" -> true
						else -> value.toBoolean()
					} as T
					Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as T
					Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as T
					else -> repository.gson.fromJson<T>(value, AppSettingProperty143Type().type) ?: defaultValue
				}
			} catch (e: Exception) {
				defaultValue
			}
		} else {
			defaultValue
		}
	}

	override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
		val key = "${repository.prefix}$key"
		if (value == null) {
			repository.mmkv.putString(key, null)
		} else {
			try {
				when {
					Boolean::class.javaObjectType.isAssignableFrom(Int::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(String::class.java) || Boolean::class.javaObjectType.isAssignableFrom(Boolean::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(Float::class.javaObjectType) || Boolean::class.javaObjectType.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(key, value.toString())
					else -> repository.mmkv.putString(key, repository.gson.toJson(value))
				}
			} catch (e: Exception) {
				// Errors are logged and not rethrown, so callers of the setter cannot detect a
				// lost write.
				LogDog.instance.logThrowable(e)
			}
		}
	}
}
