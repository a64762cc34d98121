package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Captures String as a runtime Type for the Gson read path.
 *
 * The subclass keeps the String type argument at runtime for Gson.
 */
class StringSettingTypeToken : TypeToken<String>()
