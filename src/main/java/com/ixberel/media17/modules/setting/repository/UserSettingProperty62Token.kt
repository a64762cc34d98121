/*
 * Gson type token capturing Int for UserSettingProperty62's JSON fallback.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty62Token : TypeToken<Int>()
