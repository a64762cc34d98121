package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Captures Int as a runtime Type for the Gson read path.
 */
class IntSettingTypeToken : TypeToken<Int>()
