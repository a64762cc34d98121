package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Captures Boolean as a Gson Type for the JSON-decoding branch of
 * UserSettingSpecialCreateProperty44.
 */
class UserSettingSpecialCreateProperty44Type : TypeToken<Boolean>()
