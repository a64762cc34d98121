package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass that carries the Int type for deserialisation.
 */
class IntSettingTypeToken30 : TypeToken<Int>()
