package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Supplies the Boolean Gson Type that UserSettingSpecialCreateProperty45 hands to fromJson.
 */
class UserSettingSpecialCreateProperty45Type : TypeToken<Boolean>()
