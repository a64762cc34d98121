package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Captures the same Int type argument as IntTypeToken for Gson.
 */
class IntSettingTypeToken : TypeToken<Int>()
