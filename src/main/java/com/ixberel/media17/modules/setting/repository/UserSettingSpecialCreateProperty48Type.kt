package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Captures Long as a Gson Type for UserSettingSpecialCreateProperty48's JSON branch.
 */
class UserSettingSpecialCreateProperty48Type : TypeToken<Long>()
