package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Captures the same Int type argument as IntTypeToken for Gson.
 *
 * Captures Int as a runtime Type for the Gson read path.
 *
 * A named subclass lets TypeToken read Int as its type argument at runtime.
 */
class IntSettingTypeToken : TypeToken<Int>()
