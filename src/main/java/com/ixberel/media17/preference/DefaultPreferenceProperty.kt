/*
 * Base for preference properties that carry a storage key, a fallback value and a reflected Type
 * for Gson.
 */
package com.ixberel.media17.preference

import java.lang.reflect.Type

abstract class DefaultPreferenceProperty<T>(val key: String, val defaultValue: T, val type: Type) : PreferenceProperty<T>
