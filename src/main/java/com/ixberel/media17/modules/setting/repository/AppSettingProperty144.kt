/*
 * Delegate that keeps a setting as text in the repository's mmkv store. It restores the setting
 * with Gson and AppSettingProperty144Type when UnityVrmModelBlacklistConfigModel matches none of
 * the boxed primitive checks. Reads and writes derive the same key, repository.prefix followed by
 * key, and run the same tests on the same class. That keeps stored JSON or plain text in the form
 * the reader expects. An absent key, a conversion error or a null Gson result all give
 * defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.unity.model.UnityVrmModelBlacklistConfigModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingProperty144<T>(private val repository: BaseSettingRepository, private val key: String, private val defaultValue: T) : ReadWriteProperty<Any?, T> {

	override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
		val key = "${repository.prefix}$key"
		// A null fallback separates a never-written key from an empty stored string.
		val value = repository.mmkv.getString(key, null)
		return if (value != null) {
			@Suppress("UNCHECKED_CAST")
			try {
				// When no test matches, Gson parses the text as the captured type; JSON text
				// "null" makes Gson return null, which also falls back to defaultValue.
				return when {
					UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) -> value.toInt() as T
					UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(String::class.java) -> value as T
					UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) -> when (value) {
						"0" -> false
						"1" -> true
						else -> value.toBoolean()
					} as T
					UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) -> value.toFloat() as T
					UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> value.toLong() as T
					else -> repository.gson.fromJson<T>(value, AppSettingProperty144Type().type) ?: defaultValue
				}
			} catch (e: Exception) {
				// Malformed JSON or an unparsable number ends here, and the default is returned
				// rather than thrown.
				defaultValue
			}
		} else {
			defaultValue
		}
	}

	override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
		val key = "${repository.prefix}$key"
		if (value == null) {
			// A null value is handed to putString as is rather than being serialized to the JSON
			// text "null".
			repository.mmkv.putString(key, null)
		} else {
			try {
				when {
					// Plain types are written through toString so that getValue's matching branch
					// can parse them back, and every other value is written as Gson JSON.
					UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Int::class.javaObjectType) || UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(String::class.java) || UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Boolean::class.javaObjectType) || UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Float::class.javaObjectType) || UnityVrmModelBlacklistConfigModel::class.java.isAssignableFrom(Long::class.javaObjectType) -> repository.mmkv.putString(key, value.toString())
					else -> repository.mmkv.putString(key, repository.gson.toJson(value))
				}
			} catch (e: Exception) {
				// The exception is logged and dropped, so the setter returns normally even when
				// nothing was stored.
				LogDog.instance.logThrowable(e)
			}
		}
	}
}
