package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Boolean as a runtime-visible type argument for Gson's fromJson.
 *
 * Gson type for Boolean. The subclass keeps the generic argument at runtime.
 *
 * Subclassing keeps Boolean as the type argument at runtime for Gson.
 */
class BooleanTypeToken : TypeToken<Boolean>()
