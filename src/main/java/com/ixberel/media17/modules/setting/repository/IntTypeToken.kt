package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Int as a runtime-visible type argument for Gson's fromJson.
 *
 * Gson type for Int. The subclass keeps the generic argument at runtime.
 *
 * A TypeToken subclass keeps the Int type argument visible to Gson at runtime.
 */
class IntTypeToken : TypeToken<Int>()
