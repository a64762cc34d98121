package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for String, referenced by the String delegate's JSON branch.
 */
class UserSettingStringProperty154Type : TypeToken<String>()
