/*
 * Gson type token capturing Boolean, passed to fromJson by UserSettingProperty60.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty60Token : TypeToken<Boolean>()
