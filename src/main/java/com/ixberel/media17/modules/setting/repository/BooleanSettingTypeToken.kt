package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Boolean 類型的 TypeToken
 */
class BooleanSettingTypeToken : TypeToken<Boolean>()
