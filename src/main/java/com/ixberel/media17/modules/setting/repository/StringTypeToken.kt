package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps String as a runtime-visible type argument for Gson's fromJson.
 *
 * Gson type for String. The subclass keeps the generic argument at runtime.
 *
 * The subclass fixes String as the type argument Gson reads at runtime.
 *
 * Subclassing keeps String as the type argument at runtime for Gson.
 */
class StringTypeToken : TypeToken<String>()
