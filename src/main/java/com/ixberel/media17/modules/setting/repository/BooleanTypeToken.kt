package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Boolean as a runtime-visible type argument for Gson's fromJson.
 */
class BooleanTypeToken : TypeToken<Boolean>()
