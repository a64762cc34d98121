package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * The stored JSON is read back as whatever Gson makes of it; the caller casts.
 */
class SettingTypeToken87 : TypeToken<Any>()
