package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the Boolean type argument visible to Gson at runtime.
 */
class BooleanSettingTypeToken29 : TypeToken<Boolean>()
