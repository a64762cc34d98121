package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the String type argument at runtime for Gson.
 */
class StringSettingTypeToken : TypeToken<String>()
