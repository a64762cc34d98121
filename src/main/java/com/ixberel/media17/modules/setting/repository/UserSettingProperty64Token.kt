/*
 * Gson type token capturing Boolean for UserSettingProperty64's JSON fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty64Token : TypeToken<Boolean>()
