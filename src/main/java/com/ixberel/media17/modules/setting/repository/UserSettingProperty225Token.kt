/*
 * Gson type token for Boolean, used by UserSettingProperty225's JSON parse.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty225Token : TypeToken<Boolean>()
