/*
 * Gson TypeToken subclass capturing Int as a runtime Type for fromJson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty331Type : TypeToken<Int>()
