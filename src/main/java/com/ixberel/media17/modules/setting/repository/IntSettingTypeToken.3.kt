package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * A named subclass lets TypeToken read Int as its type argument at runtime.
 */
class IntSettingTypeToken : TypeToken<Int>()
