package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Int as a runtime-visible type argument for Gson's fromJson.
 */
class IntTypeToken : TypeToken<Int>()
