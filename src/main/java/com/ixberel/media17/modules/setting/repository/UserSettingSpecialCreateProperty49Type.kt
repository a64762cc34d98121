package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Subclasses Gson's TypeToken to capture Boolean, readable through its type property.
 */
class UserSettingSpecialCreateProperty49Type : TypeToken<Boolean>()
