package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for Int, referenced by the Int setting delegate's JSON branch.
 */
class UserSettingIntProperty156Type : TypeToken<Int>()
