package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Captures the Int type as a Gson TypeToken for JSON reads.
 */
class IntSettingTypeToken3 : TypeToken<Int>()
