package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps String as a runtime-visible type argument for Gson's fromJson.
 */
class StringTypeToken : TypeToken<String>()
